/*
 * Runs invokeCallback on the given main dispatcher, suspending until it finishes, then passes any
 * non-null result to holder.result; a null result, or a null holder.result, skips delivery.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.withContext

suspend fun <T> CoroutineScope.deliverResult(
    dispatcher: MainCoroutineDispatcher,
    holder: LambdaHolder<T>,
) {
    val result =
        withContext(
            dispatcher,
        ) { invokeCallback(holder) }
    result?.let { holder.result?.invoke(it) }
}
