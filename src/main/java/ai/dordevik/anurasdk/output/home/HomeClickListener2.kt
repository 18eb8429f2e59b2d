/*
 * Handles taps on the home screen, with one listener class whose kind, fixed at construction,
 * picks the action. Kinds 0, 6, 7 and 9 switch the fragment to its pulse report tab. Kinds 1 to 3
 * start a self-test, 4 opens the diet screen, 5 runs the device measure check and 8 launches
 * login. Kind 10 and any other value open a detail screen when stored records exist, or a new
 * measurement otherwise. Every branch reaches the activity or context through the fragment, so
 * taps need it attached, since requireActivity and requireContext throw otherwise.
 */
package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.codec2.BloodOxygenDetailLauncher
import ai.dordevik.anurasdk.output.codec2.LoginLauncher
import ai.dordevik.anurasdk.output.codec2.startPulseMeasure
import ai.dordevik.anurasdk.output.codec2.startSelfTest
import ai.dordevik.anurasdk.output.support.DeviceServices
import android.content.Intent
import android.view.View
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenMeasureActivity
import com.velsaren.monitor.feature.diet.ui.activity.DietActivity
import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateDetailActivity
import com.velsaren.monitor.feature.selftest.model.SelfTestType

/**
 * The same fragment serves as the host for tab switching and as the source of the context, so a
 * listener must not outlive the fragment it was built with.
 */
class HomeClickListener2(private val fragment: HomeFragment2, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.selectPulseReportTab()
            }
            1 -> {
                startSelfTest(fragment.requireActivity(), SelfTestType.HEART)
            }
            2 -> {
                startSelfTest(fragment.requireActivity(), SelfTestType.DIABETES)
            }
            3 -> {
                startSelfTest(fragment.requireActivity(), SelfTestType.STROKE)
            }
            4 -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, DietActivity::class.java))
            }
            5 -> {
                DeviceServices.checkAndOpenMeasure(fragment.requireActivity())
            }
            6 -> {
                fragment.selectPulseReportTab()
            }
            7 -> {
                fragment.selectPulseReportTab()
            }
            8 -> {
                LoginLauncher.launchLoginFromFragment(fragment, "home_data_float", null)
            }
            9 -> {
                fragment.selectPulseReportTab()
            }
            10 -> {
                val configStore = AppBootstrap.getConfigStore()
                // A null list counts the same as an empty one. For example, 3 stored records open
                // the blood oxygen detail screen, while a null or empty list opens
                // BloodOxygenMeasureActivity to take a first reading.
                val records = configStore.primaryList.value
                val shouldStartDetail = (records?.size ?: 0) > 0
                if (shouldStartDetail) {
                    BloodOxygenDetailLauncher.startDetailActivity(fragment.requireContext())
                } else {
                    val context = fragment.requireContext()
                    context.startActivity(Intent(context, BloodOxygenMeasureActivity::class.java))
                }
            }
            else -> {
                // Any kind outside 0 to 10 ends up here and reads the secondary list instead. It
                // opens the heart-rate detail screen when that list has at least one record, and
                // otherwise starts a pulse measurement.
                val configStore = AppBootstrap.getConfigStore()
                val records = configStore.secondaryList.value
                val shouldStartDetail = (records?.size ?: 0) > 0
                if (shouldStartDetail) {
                    val context = fragment.requireContext()
                    context.startActivity(Intent(context, HeartRateDetailActivity::class.java))
                } else {
                    startPulseMeasure(fragment.requireActivity())
                }
            }
        }
    }
}
