/*
 * Sends a GET to an HttpUrl the caller has already built, with no body or extra headers. It
 * returns the HttpSuccess data, or the result of RecordApi.throwOnError for an HttpError.
 */
package ai.dordevik.anurasdk.output.api2

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser

import okhttp3.HttpUrl
import okhttp3.Request

internal suspend fun fetchUrlRequest(url: HttpUrl): Any? {
	val request = Request.Builder().url(url).get().build()
	return when (val result = HttpClient2.execute(request, ResponseParser(10))) {
		is HttpSuccess -> result.data
		is HttpError -> RecordApi.throwOnError(result)
	}
}
