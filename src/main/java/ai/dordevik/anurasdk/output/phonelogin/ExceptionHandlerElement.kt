/*
 * Coroutine exception handler registered under the given key that passes failures into a
 * LambdaHolder callback.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Forwards uncaught coroutine exceptions to the LambdaHolder's exception block.
 */
class ExceptionHandlerElement(
    key: CoroutineExceptionHandler.Key,
    val target: Any?,
    val kind: Int,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * target must be a LambdaHolder or the cast throws; a null exception block drops the error,
     * and kind and context are not read.
     */
    override fun handleException(context: CoroutineContext, e: Throwable) {
        (target as LambdaHolder<*>).exception?.invoke(e)
    }
}
