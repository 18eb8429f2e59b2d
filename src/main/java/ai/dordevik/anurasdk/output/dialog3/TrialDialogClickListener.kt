/*
 * Click handler shared by both buttons of FaceTrialDialogFragment, with type selecting its
 * behavior. Type 0 logs a click and either opens the measurement or shows a limit toast, and any
 * other type only closes the dialog.
 */
package ai.dordevik.anurasdk.output.dialog3

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.support.DeviceServices
import android.view.View
import android.widget.Toast
import com.velsaren.monitor.R

class TrialDialogClickListener(val owner: FaceTrialDialogFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(type) {
            0 -> {
                AnalyticsEvents.logEvent("event_free_trial_page_click", null)
                val usedTimes = MeasureLimitManager.usedTimes
                val toTimes = MeasureLimitManager.trialMaxTimes
                // Once used times reach the maximum, the toast is shown instead of opening the
                // measurement; for example, 3 used out of 3 shows the toast.
                if (usedTimes >= toTimes) {
                    Toast.makeText(
                        owner.context,
                        owner.getString(R.string.aijkjcy_user_face_trial_limit),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    DeviceServices.checkAndOpenMeasure(owner.requireActivity())
                }
                // The dialog is dismissed on both branches, so it closes whether or not the
                // measurement was opened.
                owner.dismiss()
            }

            else -> {
                owner.dismiss()
            }
        }
    }
}
