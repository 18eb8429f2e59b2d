/*
 * Requests the study id with a GET and returns the parsed body as a string, or an empty string for
 * any non-success result.
 */
package ai.dordevik.anurasdk.output.network

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class StudyIdFetcher {

    suspend fun fetch(): String {
        // The path starts with a slash, so the first URL is the one used.
        val urlString = if ("/api/fit/dfx/study/id".startsWith("/")) "https://api.service.example/api/fit/dfx/study/id" else "https://api.service.example//api/fit/dfx/study/id"
        val url = urlString.toHttpUrl().newBuilder()
        val request = Request.Builder()
            .url(url.build())
            .get()
            .build()

        val result = HttpClient2.execute(request, ResponseParser(5))
        return if (result is HttpSuccess) {
            // A parsed value that is not a String throws here.
            result.data as String
        } else {
            ""
        }
    }
}
