/*
 * Defines a cancellation exception that carries its job, records no stack trace, and compares
 * equal by message, job and cause. The job field is transient, so Java serialization leaves it
 * out.
 */
package ai.dordevik.anurasdk.output.coroutine

import java.util.concurrent.CancellationException

import kotlin.jvm.JvmField
import kotlin.jvm.Transient

class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField @Transient val job: CoroutineJob
) : CancellationException(message), CopyableThrowable<JobCancellationException?> {
    init {
        if (cause != null) initCause(cause)
    }

    /**
     * The stack trace is left empty, so no throw pays for walking the stack.
     */
    override fun fillInStackTrace(): Throwable {
        setStackTrace(arrayOf())
        return this
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
                other is JobCancellationException &&
                other.message == message &&
                other.job == job &&
                other.cause == cause

    override fun hashCode(): Int =
        ((message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0))

    override fun toString(): String = "${super.toString()}; job=$job"

    override fun createCopy(): JobCancellationException? = null
}
