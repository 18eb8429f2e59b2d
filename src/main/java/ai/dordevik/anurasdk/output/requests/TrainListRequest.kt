/*
 * Requests the training list with a GET that takes no parameters and returns what
 * ExerciseResponseParser(1) decodes, or throws through RequestErrors when the call fails.
 */
package ai.dordevik.anurasdk.output.requests

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class TrainListRequest() {
    suspend fun fetch(): Any? {
        val subPath = "/api/fit/train"
        // Joins the sub-path onto the server address
        val link = if (subPath.startsWith("/")) "https://backend.example$subPath" else "https://backend.example/$subPath"
        val req = Request.Builder().url(link.toHttpUrl()).get().build()
        return when (val res = HttpClient2.send(req, ExerciseResponseParser(1))) {
            is HttpSuccess -> res.data
            is HttpError -> RequestErrors.throwIfFailed(res)
        }
    }
}
