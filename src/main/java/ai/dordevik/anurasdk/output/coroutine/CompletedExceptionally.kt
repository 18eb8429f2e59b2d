/*
 * Wraps a failure cause with a handled flag that can be set only once, kept as a volatile int that
 * an atomic field updater moves from 0 to 1.
 */
package ai.dordevik.anurasdk.output.coroutine

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

import kotlin.jvm.JvmField

open class CompletedExceptionally(@JvmField val cause: Throwable, handled: Boolean = false) {
    @Volatile
    private var _handled = if (handled) 1 else 0
    val handled: Boolean get() = _handled != 0
    /**
     * Only the first caller gets true.
     */
    fun makeHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)
    override fun toString(): String = "${getClassSimpleName(this)}[$cause]"

    private companion object {
        private val handledUpdater =
            AtomicIntegerFieldUpdater.newUpdater(
                CompletedExceptionally::class.java,
                "_handled"
            )
    }
}
