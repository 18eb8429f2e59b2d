/*
 * Builds CompletableDeferredImpl instances, either open under an optional parent or already
 * completed, and completes one from a Result.
 */
package ai.dordevik.anurasdk.output.coroutine

fun <T> CompletableDeferred(parent: CoroutineJob? = null): DeferredValue =
    CompletableDeferredImpl(parent)

fun <T> CompletableDeferred(value: T): DeferredValue {
    val deferred = CompletableDeferredImpl(null)
    deferred.complete(value)
    return deferred
}

fun <T> DeferredValue.completeWith(result: kotlin.Result<T>): Boolean {
    val exception = result.exceptionOrNull()
    // Only a present exception selects completeExceptionally, so a success holding null still
    // completes normally.
    return if (exception == null) complete(result.getOrNull()) else completeExceptionally(exception)
}
