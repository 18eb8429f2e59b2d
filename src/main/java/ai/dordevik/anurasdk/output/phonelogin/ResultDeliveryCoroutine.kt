package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.action.ActionBundle
import kotlinx.coroutines.CoroutineScope
import ai.dordevik.anurasdk.output.coroutine.MainDispatcher
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.deliverResult(
    dispatcher: MainDispatcher,
    holder: ActionBundle,
) {
    // Suspends until InvokeCallbackCoroutine finishes on the given dispatcher.
    val result =
        withContext(
            dispatcher,
            InvokeCallbackCoroutine(holder),
        )
    // A null result skips the handler, and a null resultHandler drops the result.
    result?.let { holder.resultHandler?.invoke(it) }
}
