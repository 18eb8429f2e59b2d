/*
 * Builds the record list URL for a date range with startDate, endDate and a fixed timezone
 * parameter, then calls fetchUrlRequest on the IO dispatcher. throwOnError turns an HttpError into
 * a thrown exception for callers such as FoodUpdateRequest.
 */
package ai.dordevik.anurasdk.output.api2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.network2.HttpError

import okhttp3.HttpUrl.Companion.toHttpUrl

object RecordApi {

    suspend fun fetchRecords(startDate: String, endDate: String): Any? {
        val subPath = "/api/fit/record/list"
        // Joins the base address and the sub path with a single slash
        val baseUrl = if (subPath.startsWith("/")) "https://api.example$subPath" else "https://api.example/$subPath"
        val builder = baseUrl.toHttpUrl().newBuilder()
            .addQueryParameter("startDate", startDate)
            .addQueryParameter("endDate", endDate)
            .addQueryParameter("timezone", "8")
        val url = builder.build()

        return withContext(Dispatchers.IO) {
            fetchUrlRequest(url)
        }
    }

    /**
     * The Nothing return type lets this call stand as a when branch of any result type.
     */
    fun throwOnError(result: HttpError): Nothing {
        throw result.cause ?: IllegalStateException(result.message)
    }
}
