/*
 * Base for coroutine dispatchers that run on an Executor and can be closed.
 */
package ai.dordevik.anurasdk.output.coroutine

import java.io.Closeable
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextKey

abstract class ExecutorDispatcher : CoroutineDispatcher(), Closeable {
    abstract val executor: Executor
    abstract override fun close()

    /**
     * Looking up this key finds the element stored under CoroutineDispatcher.Key, or null when
     * that element is not an ExecutorDispatcher.
     */
    @OptIn(ExperimentalStdlibApi::class)
    companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, ExecutorDispatcher>(
        CoroutineDispatcher.Key,
        { element -> element as? ExecutorDispatcher },
    )
}
