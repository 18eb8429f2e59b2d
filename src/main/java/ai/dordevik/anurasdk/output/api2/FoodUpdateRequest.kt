/*
 * Sends a PostUpdateFoodBean as a JSON POST to the food record update endpoint and returns the
 * parsed response data. execute encodes the bean with the JsonProvider settings, builds the OkHttp
 * request and runs it through HttpClient2. On an HttpError it goes to RecordApi.throwOnError, so
 * callers get either data or an exception.
 */
package ai.dordevik.anurasdk.output.api2

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.requests.ResponseParser
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess

import com.velsaren.monitor.feature.diet.camera.model.PostUpdateFoodBean

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class FoodUpdateRequest(private val bean: PostUpdateFoodBean) {

    suspend fun execute(): Any? {
        val json = JsonProvider.createJson()
        json.serializersModule
        val jsonString = json.encodeToString(PostUpdateFoodBean.serializer(), bean)

        val requestBody = jsonString.toRequestBody("application/json; charset=utf-8".toMediaType())
        val subPath = "/api/fit/record/food/update"
        // Joins the base address and the sub path with a single slash
        val url = if (subPath.startsWith("/")) "https://api.example$subPath" else "https://api.example/$subPath"
        val requestBuilder = Request.Builder()
            .url(url.toHttpUrl())
            .post(requestBody)
            .build()

        val result = HttpClient2.execute(requestBuilder, ResponseParser(15))
        // An HttpError never returns from here, because throwOnError rethrows its cause, or an
        // IllegalStateException with its message when there is no cause.
        return when (result) {
            is HttpSuccess -> result.data
            is HttpError -> RecordApi.throwOnError(result)
        }
    }
}
