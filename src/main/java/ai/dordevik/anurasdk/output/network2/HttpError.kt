package ai.dordevik.anurasdk.output.network2

/**
 * A failed request: the HTTP status, the server's "ret", or 100400 (no response) / 100401
 * (unreadable body), with a message and the exception that caused it.
 */
class HttpError(val code: Int) : HttpResult() {
    var message: String = ""
    var cause: Throwable? = null

    val exception: Throwable?
        get() = cause

    override fun toString(): String = "Error(code=$code, message=$message)"
}
