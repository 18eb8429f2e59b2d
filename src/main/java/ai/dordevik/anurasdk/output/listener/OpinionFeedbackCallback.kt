/*
 * Routes callbacks from the opinion-feedback screen by mode. Mode 0 sizes the binding's s spacer
 * to an Int height, and mode 1 refreshes the submit button. Mode 2 sets the c view's bottom margin
 * to an Int plus 20 dp. Any other mode takes an Editable, updates the character count from its
 * length, then refreshes the submit button.
 */
package ai.dordevik.anurasdk.output.listener

import ai.dordevik.anurasdk.output.codec2.dipToPx
import android.text.Editable
import androidx.constraintlayout.widget.ConstraintLayout
import com.velsaren.monitor.feature.settings.ui.activity.OpinionFeedbackActivity

/**
 * 意见反馈回调
 */
class OpinionFeedbackCallback(private val activity: OpinionFeedbackActivity, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val height = value as Int
                val spacerParams = activity.binding!!.s.layoutParams
                spacerParams.height = height
                activity.binding!!.s.layoutParams = spacerParams
            }
            1 -> {
                activity.updateSubmitButton()
            }
            2 -> {
                val easeHeight = value as Int
                val layoutParams = activity.binding!!.c.layoutParams as ConstraintLayout.LayoutParams
                // For example, a value of 0 with dipToPx(20) giving 40 leaves a 40 px margin, and
                // larger insets lift the view further.
                layoutParams.bottomMargin = easeHeight + dipToPx(20)
                activity.binding!!.c.layoutParams = layoutParams
            }
            else -> {
                // Only this default branch expects an Editable. Passing an Int here, or an
                // Editable to modes 0 or 2, throws ClassCastException.
                val editable = value as Editable
                activity.updateCharCount(editable.length)
                activity.updateSubmitButton()
            }
        }
    }
}
