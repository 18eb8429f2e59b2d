/*
 * Routes a click on the blood pressure detail screen to one of three actions chosen by `kind`. 0
 * goes back through the activity's back-press dispatcher and 1 starts the history activity. Any
 * other value builds a `BloodPressureSheet` once and stores it on the fragment, so later clicks
 * reuse that same instance.
 */
package ai.dordevik.anurasdk.output.bloodpressuredetail

import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import android.content.Intent
import android.view.View
import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment
import com.velsaren.monitor.feature.bloodpressure.history.ui.activity.BloodPressureHistoryActivity

class BloodPressureDetailClickListener(val fragment: BloodPressureDetailFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                val context = fragment.requireActivity()
                context.startActivity(Intent(context, BloodPressureHistoryActivity::class.java))
            }
            else -> {
                // Created lazily on first use
                if (fragment.helper == null) {
                    fragment.helper = BloodPressureSheet(fragment, fragment.trendViewModel)
                }
                // Runs on every click of this kind, including the click that has just created the
                // sheet.
                fragment.helper?.updateDateTime()
            }
        }
    }
}
