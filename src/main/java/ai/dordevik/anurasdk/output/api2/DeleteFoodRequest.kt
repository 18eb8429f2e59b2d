/*
 * Sends a PostDeleteFoodBean as a JSON POST to the food delete endpoint and returns the parsed
 * HttpSuccess data. Any HttpError is passed to RecordApi.throwOnError. The request shape matches
 * the exercise requests, and only the bean type, path and ResponseParser argument differ.
 */
package ai.dordevik.anurasdk.output.api2

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser

import com.velsaren.monitor.feature.diet.camera.model.PostDeleteFoodBean

import kotlinx.serialization.encodeToString

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun deleteFoodRequest(bean: PostDeleteFoodBean): Any? {
	val json = JsonProvider.json.encodeToString(bean)
	val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
	val builder = Request.Builder()
	val subPath = "/api/fit/record/food/delete"
	// 拼接接口地址，避免出现双斜杠
	val url = if (subPath.startsWith("/")) "https://api.service.example$subPath" else "https://api.service.example/$subPath"
	val request = builder.url(url.toHttpUrl()).post(body).build()
	// The when lists only HttpSuccess and HttpError, so the value HttpClient2.execute returns is
	// expected to be one of these two.
	return when (val result = HttpClient2.execute(request, ResponseParser(13))) {
		is HttpSuccess -> result.data
		is HttpError -> RecordApi.throwOnError(result)
	}
}
