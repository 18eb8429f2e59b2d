/*
 * Serializes a PostDeleteExerciseBean to JSON and POSTs it to the exercise delete endpoint. It
 * follows the same steps as the other record requests: encode, build the UTF-8 body, join the host
 * and path, then execute. A successful result's data is returned, and an error goes to
 * RecordApi.throwOnError.
 */
package ai.dordevik.anurasdk.output.api2

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser

import com.velsaren.monitor.feature.diet.camera.model.PostDeleteExerciseBean

import kotlinx.serialization.encodeToString

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun deleteExerciseRequest(bean: PostDeleteExerciseBean): Any? {
	val json = JsonProvider.json.encodeToString(bean)
	// The charset in the media type is the one okhttp uses to encode the JSON string into bytes,
	// so the declared and actual encodings match.
	val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())
	val builder = Request.Builder()
	// The leading slash selects the first URL branch, so no extra "/" is added between the host
	// and this path.
	val subPath = "/api/fit/record/exercise/delete"
	// 拼接接口地址，避免出现双斜杠
	val url = if (subPath.startsWith("/")) "https://api.service.example$subPath" else "https://api.service.example/$subPath"
	val request = builder.url(url.toHttpUrl()).post(body).build()
	return when (val result = HttpClient2.execute(request, ResponseParser(12))) {
		is HttpSuccess -> result.data
		is HttpError -> RecordApi.throwOnError(result)
	}
}
