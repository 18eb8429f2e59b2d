/*
 * Marks one push message as read through PayPush, then hands the view model's tag to
 * validateFirstArg, or to validateSecondArg if either call throws an Exception.
 */
package ai.dordevik.anurasdk.output.messages

import ai.dordevik.anurasdk.output.codec2.ArgValidator
import com.tools.pay.PayPush
import com.tools.pay.entity.PushMessage

class MarkReadAction(
    private val message: PushMessage,
    private val viewModel: MessageViewModel
) {
    suspend operator fun invoke() {
        val tag = viewModel.tag
        try {
            PayPush.markRead(message.id)
            ArgValidator.validateFirstArg(tag)
        } catch (e: Exception) {
            e.message
            ArgValidator.validateSecondArg(tag)
        }
    }
}
