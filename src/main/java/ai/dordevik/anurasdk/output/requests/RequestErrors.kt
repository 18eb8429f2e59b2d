package ai.dordevik.anurasdk.output.requests

import ai.dordevik.anurasdk.output.network2.HttpError

object RequestErrors {
    // Rethrows the failed request's exception, or an IllegalStateException carrying its message.
    fun throwIfFailed(err: HttpError): Nothing {
        val msg = err.message
        err.exception?.stackTrace?.toString() ?: ""
        // The request's own exception is thrown first so its type reaches the caller. The message
        // is only a fallback.
        throw err.exception ?: IllegalStateException(err.message)
    }
}
