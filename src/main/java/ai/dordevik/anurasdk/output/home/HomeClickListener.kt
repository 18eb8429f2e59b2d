/*
 * Routes taps on home screen items to measurement, self-test, diet, patent or login screens. One
 * listener class serves all of them, and the actionId given to its constructor picks the action in
 * onClick. Actions 1 and 2 first check whether a list held by the AppBootstrap config store has
 * entries, opening a detail screen if it does and a measuring flow otherwise.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.patent.PatentBottomSheet
import ai.dordevik.anurasdk.output.codec2.BloodOxygenDetailLauncher
import ai.dordevik.anurasdk.output.codec2.startPulseMeasure
import ai.dordevik.anurasdk.output.codec2.startSelfTest
import ai.dordevik.anurasdk.output.codec2.LoginLauncher
import ai.dordevik.anurasdk.output.support.DeviceServices
import android.content.Intent
import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateDetailActivity
import android.view.View
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenMeasureActivity
import com.velsaren.monitor.feature.diet.ui.activity.DietActivity
import com.velsaren.monitor.feature.selftest.model.SelfTestType

class HomeClickListener(
    val fragment: HomeFragment,
    val actionId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // requireActivity and requireContext throw IllegalStateException if the fragment is not
        // attached when the tap arrives. Ids 0 and 8 run the same call, and any id outside 0 to 8
        // starts login with the source tag home_empty_float.
        when (actionId) {
            0 -> DeviceServices.checkAndOpenMeasure(fragment.requireActivity())
            1 -> {
                // A null list value counts as no data, because only an exact true passes the
                // comparison.
                val hasData = AppBootstrap.getConfigStore().primaryList.value?.isNotEmpty() == true
                if (hasData) {
                    BloodOxygenDetailLauncher.startDetailActivity(fragment.requireContext())
                } else {
                    fragment.requireContext().startActivity(Intent(fragment.requireContext(), BloodOxygenMeasureActivity::class.java))
                }
            }
            2 -> {
                val hasData = AppBootstrap.getConfigStore().secondaryList.value?.isNotEmpty() == true
                if (hasData) {
                    fragment.requireContext().startActivity(Intent(fragment.requireContext(), HeartRateDetailActivity::class.java))
                } else {
                    startPulseMeasure(fragment.requireActivity())
                }
            }
            3 -> startSelfTest(fragment.requireActivity(), SelfTestType.HEART)
            4 -> startSelfTest(fragment.requireActivity(), SelfTestType.DIABETES)
            5 -> startSelfTest(fragment.requireActivity(), SelfTestType.STROKE)
            6 -> fragment.requireActivity().startActivity(Intent(fragment.requireActivity(), DietActivity::class.java))
            7 -> {
                // The tag lookup keeps a second tap from stacking another sheet while one is
                // already shown under that tag.
                if (fragment.childFragmentManager.findFragmentByTag("PatentBottomSheet") == null) {
                    PatentBottomSheet().show(fragment.childFragmentManager, "PatentBottomSheet")
                }
            }
            8 -> DeviceServices.checkAndOpenMeasure(fragment.requireActivity())
            else -> LoginLauncher.launchLoginFromFragment(fragment, "home_empty_float", null)
        }
    }
}
