/*
 * Sends clicks on the result report screen to one action, chosen by the mode fixed at
 * construction, so one class serves several buttons. Mode 0 records a dislike and any value
 * outside 0 to 5 records a like. The other modes open a customer-service dialog, submit inline
 * feedback, show the patent sheet, trigger unlock, or go back.
 */
package ai.dordevik.anurasdk.output.backpress

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.FeedbackParamsBuilder
import ai.dordevik.anurasdk.output.codec2.KeyboardUtils
import ai.dordevik.anurasdk.output.feedback.Reaction
import ai.dordevik.anurasdk.output.dialog4.CustomerServiceDialog
import ai.dordevik.anurasdk.output.patent.PatentBottomSheet
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew
import android.view.View
import android.widget.EditText

class ReportClickListener(private val fragment: PulseResultReportFragmentNew, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (mode == 0) {
            fragment.selectFeedback(Reaction.DISLIKE)
        } else if (mode == 1) {
            CustomerServiceDialog(fragment.requireContext()).show()
        } else if (mode == 2) {
            // Send submission if conditions met
            if (fragment.inlineFeedback != null) {
                // Feedback is sent on the first submission, or again once inlineFeedbackDirty is
                // set. Afterwards the flags are reset, so repeat taps do nothing until that flag
                // is set again.
                if (!fragment.inlineFeedbackSubmitted || fragment.inlineFeedbackDirty) {
                    KeyboardUtils.hideKeyboard(fragment.binding!!.header.valueField as EditText)
                    val selectionToSend =
                        fragment.reasonSelector?.getSelectedReasons() ?: emptyList()
                    val typedText =
                        (fragment.binding!!.header.valueField as EditText).getText()?.toString() ?: ""

                    val params = FeedbackParamsBuilder.buildFeedbackParams(fragment.inlineFeedback!!, selectionToSend, typedText)
                    AnalyticsEvents.logEvent("event_measurement_feedback_result_report", params)

                    // The flags are set before updateFeedbackViews so that the refreshed views
                    // show the submitted state.
                    fragment.inlineFeedbackSubmitted = true
                    fragment.inlineFeedbackDirty = false
                    fragment.updateFeedbackViews()
                }
            }
        } else if (mode == 3) {
            // Looking up the tag first keeps a second tap from stacking another copy of the sheet
            // while one is still attached.
            val existingSheet = fragment.childFragmentManager.findFragmentByTag("PatentBottomSheet")
            if (existingSheet == null) {
                PatentBottomSheet().show(fragment.childFragmentManager, "PatentBottomSheet")
            }
        } else if (mode == 4) {
            fragment.onUnlockButtonClick()
        } else if (mode == 5) {
            // The call goes through the activity's back dispatcher, so any registered back
            // callbacks run just as they would for a system back press.
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            fragment.selectFeedback(Reaction.LIKE)
        }
    }
}
