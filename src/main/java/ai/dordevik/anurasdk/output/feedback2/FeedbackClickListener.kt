/*
 * Routes a click to an action on the owning MeasureFeedbackDialog, chosen by the integer field
 * fixed at construction. Values 0 and 1 select a reaction, 2, 3 and 5 dismiss the dialog, 4
 * submits the feedback, and every other value opens a customer service dialog.
 */
package ai.dordevik.anurasdk.output.feedback2

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.FeedbackParamsBuilder
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.dialog4.CustomerServiceDialog
import ai.dordevik.anurasdk.output.feedback.Reaction

import android.view.View
import android.widget.EditText

class FeedbackClickListener(
    @JvmField val fragment: MeasureFeedbackDialog,
    @JvmField val field: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (field) {
            0 -> fragment.selectReaction(Reaction.LIKE)
            1 -> fragment.selectReaction(Reaction.DISLIKE)
            2 -> {
                fragment.dismissWithCallback()
            }
            3 -> {
                fragment.dismissWithCallback()
            }
            4 -> {
                // Submit
                val currentSentiment = fragment.sentiment ?: return
                KeyboardUtils.hideKeyboard(fragment.binding!!.inputField as EditText)
                val list = fragment.reasonBinder.getSelectedReasons()
                // A null text becomes an empty string, so the params builder always gets a
                // non-null extra.
                val extra = (fragment.binding!!.inputField as EditText).text?.toString().orEmpty()
                val params = FeedbackParamsBuilder.buildFeedbackParams(currentSentiment, list, extra)
                AnalyticsEvents.logEvent("event_measurement_feedback_result_report", params)
                fragment.submitted = true
                fragment.showSuccess()
            }
            5 -> {
                fragment.dismissWithCallback()
            }
            6 -> {
                CustomerServiceDialog(fragment.requireContext()).show()
            }
            else -> {
                CustomerServiceDialog(fragment.requireContext()).show()
            }
        }
    }
}
