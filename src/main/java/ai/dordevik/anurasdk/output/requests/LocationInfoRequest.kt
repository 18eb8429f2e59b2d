/*
 * Fetches details for one location with a GET request and returns the body decoded by
 * ExerciseResponseParser(2). A failed call ends in an exception from RequestErrors rather than a
 * null return.
 */
package ai.dordevik.anurasdk.output.requests

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class LocationInfoRequest(private val locationId: String) {
    suspend fun fetch(): Any? {
        val subPath = "/api/fit/location/info"
        // Joins the sub-path onto the server address
        val link = if (subPath.startsWith("/")) "https://backend.example$subPath" else "https://backend.example/$subPath"
        // addQueryParameter percent-encodes the id, so an id of "a b" is sent as locationId=a%20b.
        val url = link.toHttpUrl().newBuilder()
            .addQueryParameter("locationId", locationId)
            .build()
        val req = Request.Builder().url(url).get().build()
        return when (val res = HttpClient2.send(req, ExerciseResponseParser(2))) {
            is HttpSuccess -> res.data
            is HttpError -> RequestErrors.throwIfFailed(res)
        }
    }
}
