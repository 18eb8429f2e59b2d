/*
 * Asks the server for a rate-limit count for one scene. A GET request carries bizType and
 * countType from RateLimitScene plus num, which is 0 when zeroNum is true and 1 otherwise.
 * HttpClient2 runs the request with ResponseParser(3). An HttpSuccess yields its data as an Int,
 * and any other result yields Int.MAX_VALUE.
 */
package ai.dordevik.anurasdk.output.ratelimit

import ai.dordevik.anurasdk.output.biz.RateLimitScene
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class FetchRateLimit(private val params: RateLimitScene, private val zeroNum: Boolean) {
    /**
     * Must be called from a coroutine or from another suspend function.
     */
    suspend fun fetch(): Int {
        val subPath = "/api/fit/rate/limit"
        // Insert a slash between host and sub path only when the sub path lacks one
        val urlString = if (subPath.startsWith("/")) "https://server.vendor.example$subPath" else "https://server.vendor.example/$subPath"
        val builder = urlString.toHttpUrl().newBuilder()
        val url = builder.addQueryParameter("bizType", params.bizType()).addQueryParameter("countType", params.countType().toString()).addQueryParameter("num", if (zeroNum) "0" else "1").build()
        val request = Request.Builder().url(url).get().build()
        val response2 = HttpClient2.execute(request, ResponseParser(3))
        // If an HttpSuccess carries data that is not a Number, the cast throws ClassCastException
        // and there is no fallback.
        return when (response2) {
            is HttpSuccess -> {
                (response2.data as Number).toInt()
            }

            else -> return Int.MAX_VALUE
        }
    }

}
