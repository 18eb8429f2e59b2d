/*
 * A deferred value completed from outside: complete hands its value, and completeExceptionally a
 * CompletedExceptionally wrapper, to makeCompleting, while await, onAwait and completed read the
 * outcome through the inherited internal calls.
 */
package ai.dordevik.anurasdk.output.coroutine

import kotlinx.coroutines.selects.SelectClause1

class CompletableDeferredImpl(parent: CoroutineJob?) : AbstractJob(true), DeferredValue {
    init {
        initParentJob(parent)
    }
    override suspend fun await(): Any? = awaitInternal()

    @Suppress("UNCHECKED_CAST")
    override val onAwait: SelectClause1<Any?> get() = onAwaitInternal as SelectClause1<Any?>

    override val completed: Any? get() = getCompletedInternal()

    override fun complete(value: Any?): Boolean = makeCompleting(value)

    override fun completeExceptionally(e: Throwable): Boolean =
        makeCompleting(CompletedExceptionally(e))

    override val onCancelComplete: Boolean get() = true
}
