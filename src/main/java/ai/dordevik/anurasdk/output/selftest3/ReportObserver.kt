/*
 * Turns LiveData values into updates of the result screen's views, choosing the branch by the kind
 * fixed at construction. Kind 0 resizes the status bar view to the given height. Any other kind
 * fills in the test name, time, score, level and suggestion. It does so only once the state has
 * reached the result stage and has both test info and a result. Both branches read
 * fragment.binding!!, so they must run only while the fragment's view exists.
 */
package ai.dordevik.anurasdk.output.selftest3

import ai.dordevik.anurasdk.output.selftest.SelfTestStage
import ai.dordevik.anurasdk.output.selftest4.SelfTestUiState
import android.view.View
import android.widget.TextView
import java.util.Date
import kotlin.math.roundToInt

/**
 * Observer body for the result screen.
 * kind 0 applies the status bar height, any other kind renders the self-test result.
 */
class ReportObserver(private val fragment: SelfTestResultFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A null height is accepted by the cast but fails at height!! below.
                val height = value as Int?
                val binding = fragment.binding!!
                val statusBar = binding.reportStatusBar as View
                val intValue = height!!
                val layoutParams = statusBar.layoutParams
                layoutParams.height = intValue
                // Assigning the params back is what requests a new layout; changing the height
                // field alone would not redraw the bar.
                statusBar.layoutParams = layoutParams
            }
            else -> {
                val selfTestUiState = value as SelfTestUiState
                // States from earlier stages are ignored, so the views keep whatever they last
                // showed.
                if (selfTestUiState.stage != SelfTestStage.RESULT) {
                    return
                }
                val testInfo = selfTestUiState.testInfo ?: return
                val result = selfTestUiState.result ?: return
                val fragment = this.fragment
                val binding = fragment.binding!!
                (binding.reportTestName as TextView).setText(testInfo.title)
                val dateFormat = fragment.dateFormat
                val timestamp = selfTestUiState.resultTimestamp
                // Falls back to the current time when no result timestamp is available
                val formatTime = timestamp?.let { dateFormat.format(Date(it.toLong())) }
                    ?: dateFormat.format(Date())
                (fragment.binding!!.reportTime as TextView).setText(formatTime)
                val maxScore = result.maxScore
                // The shown number is the inverse share of the maximum. For example, score 30 of
                // 100 gives 1 - 0.3 = 0.7, shown as 70. Score 120 of 100 is clamped to 1.0 and
                // shows 0. A maxScore of 0 shows 0 instead of dividing by zero.
                val percent = if (maxScore == 0) 0
                else ((1 - (result.score.toFloat() / maxScore).coerceIn(0.0f, 1.0f)) * 100.0f).roundToInt()
                (fragment.binding!!.reportScore as TextView).setText(percent.toString())
                val levelView = fragment.binding!!.reportLevel as TextView
                // Level and suggestion text both come from the rule attached to the result.
                val rule = result.rule
                levelView.setText(rule.level)
                (fragment.binding!!.reportSuggestion as TextView).setText(rule.suggestion)
            }
        }
    }
}
