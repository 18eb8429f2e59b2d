/*
 * Fetches details for one training by numeric id with a GET request and returns the value that
 * ExerciseResponseParser(0) produces. An HttpError becomes a thrown exception instead of a return
 * value.
 */
package ai.dordevik.anurasdk.output.requests

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class TrainInfoRequest(private val trainId: Int) {
    suspend fun fetch(): Any? {
        val subPath = "/api/fit/train/info"
        // Joins the sub-path onto the server address
        val link = if (subPath.startsWith("/")) "https://backend.example$subPath" else "https://backend.example/$subPath"
        // The Int id is sent as its decimal text, so trainId 42 gives
        // /api/fit/train/info?trainId=42.
        val url = link.toHttpUrl().newBuilder()
            .addQueryParameter("trainId", trainId.toString())
            .build()
        val req = Request.Builder().url(url).get().build()
        return when (val res = HttpClient2.send(req, ExerciseResponseParser(0))) {
            is HttpSuccess -> res.data
            is HttpError -> RequestErrors.throwIfFailed(res)
        }
    }
}
