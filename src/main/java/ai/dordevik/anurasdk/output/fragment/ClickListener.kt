/*
 * Handles clicks on the front-camera measure screen, with the mode fixed at construction choosing
 * the behaviour. Mode 0 reports a face-scan back event with the daily maximum measure count and
 * closes the host activity. Any other mode opens a confirmation dialog that ignores outside
 * touches, and its result goes to a MeasureCallback bound to the same fragment.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.analytics2.HealthAnalytics
import ai.dordevik.anurasdk.output.dialog3.BindingDialog
import android.view.View
import com.velsaren.monitor.R

class ClickListener(private val fragment: FrontCameraMeasureFragment2, private val mode: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val f = this@ClickListener.fragment
        when (this@ClickListener.mode) {
            0 -> {
                HealthAnalytics.reportFaceScanBack(MeasureLimitManager.dailyMeasureMaxTimes)
                f.requireActivity().finish()
            }
            else -> {
                // A click while the fragment is already quitting does nothing, so no dialog opens
                // over a screen that is closing.
                if (f.isQuitting) {
                    return
                }
                val cancelDialog = BindingDialog(f.requireContext())
                cancelDialog.setCanceledOnTouchOutside(false)
                cancelDialog.binding.messageText.setText(
                    f.getString(R.string.aijkjcy_pulse_measure_analysis_cancel_dialog_message))
                cancelDialog.binding.okButton.setText(
                    f.getString(R.string.aijkjcy_pulse_measure_analysis_cancel_dialog_ok))
                cancelDialog.callback = MeasureCallback(f, 0)
                cancelDialog.show()
            }
        }
    }
}
