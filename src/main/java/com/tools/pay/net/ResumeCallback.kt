/*
 * An OkHttp callback that resumes a waiting coroutine with the body text, turning network
 * failures, non-2xx codes and empty bodies into null.
 */
package com.tools.pay.net

import kotlinx.coroutines.CancellableContinuation
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

// Resumes with the response body text, or null on failure or an empty body.
class ResumeCallback(continuation: CancellableContinuation<String?>) : Callback {

    private val continuation: CancellableContinuation<String?> = continuation

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
        // The isActive check avoids resuming a continuation that is already cancelled or resumed.
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(null))
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val responseText = try {
            // use closes the response; a non-2xx code, a null body or a read error each yield "",
            // which ifEmpty below maps to null.
            response.use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
        } catch (e: IOException) {
            e.printStackTrace()
            ""
        }
        if (continuation.isActive) {
            continuation.resumeWith(Result.success(responseText.ifEmpty { null }))
        }
    }
}
