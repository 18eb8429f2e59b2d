package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.action.ActionBundle
import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Forwards uncaught coroutine exceptions. Kind 0 goes to ActionBundle.callback and any other kind
 * to LambdaHolder.outerBlock. The target must match the kind or the cast throws.
 */
class ExceptionHandlerElement(
    key: CoroutineExceptionHandler.Key,
    val target: Any?,
    val kind: Int,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, e: Throwable) {
        when (kind) {
            0 -> (target as ActionBundle).callback?.invoke(e)

            else -> (target as LambdaHolder).outerBlock?.invoke(e)
        }
    }
}
