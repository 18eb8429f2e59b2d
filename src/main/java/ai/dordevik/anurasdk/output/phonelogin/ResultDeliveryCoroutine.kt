package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.action.ActionBundle
import ai.dordevik.anurasdk.output.coroutine.CoroutineScope
import ai.dordevik.anurasdk.output.coroutine.MainDispatcher
import ai.dordevik.anurasdk.output.coroutine.withContext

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
