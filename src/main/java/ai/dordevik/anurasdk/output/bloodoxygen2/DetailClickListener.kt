/*
 * Handles clicks for the detail fragment, with the kind fixed at construction choosing the action:
 * 0 goes back through the activity's OnBackPressedDispatcher, 1 opens BloodOxygenMeasureActivity,
 * and any other value opens BloodOxygenHistoryActivity.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import android.content.Intent
import android.view.View

import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenHistoryActivity
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenMeasureActivity
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenDetailFragment

class DetailClickListener(
    val fragment: BloodOxygenDetailFragment,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> {
                // The context is read when the click happens, and requireContext throws if the
                // fragment is detached by then.
                val context = fragment.requireContext()
                context.startActivity(Intent(context, BloodOxygenMeasureActivity::class.java))
            }
            else -> {
                val context = fragment.requireContext()
                context.startActivity(Intent(context, BloodOxygenHistoryActivity::class.java))
            }
        }
    }
}
