/*
 * Sends an image string to the food recognition endpoint and returns the parsed payload, throwing
 * on failure. The image is wrapped in a one-key JSON object, posted through HttpClient2 with
 * ResponseParser(9), and an HttpError is rethrown via ResultThrower.
 */
package ai.dordevik.anurasdk.output.foodapi

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// -------------------------------------------------------------------
// Food Recognize
// -------------------------------------------------------------------

class FoodRecognizeRequest(private val image: String) {
    suspend fun execute(): Any? {
        val json = JsonProvider.createJson()
        // MapSerializer of String to String writes a flat object, so an image value "abc" is sent
        // as {"image":"abc"}.
        val body = json.encodeToString(
            MapSerializer(String.serializer(), String.serializer()),
            mapOf("image" to image),
        ).toRequestBody("application/json; charset=utf-8".toMediaType())
        val subPath = "/api/fit/food/recognize"
        // The leading slash selects the first branch, so the path is appended to the host
        // unchanged.
        val url = if (subPath.startsWith("/")) {
            "https://server.service.example$subPath"
        } else {
            "https://server.service.example/$subPath"
        }
        val request = Request.Builder()
            .url(url.toHttpUrl())
            .post(body)
            .build()
        // The error branch never returns, so callers see either the data or an exception.
        return when (val result = HttpClient2.execute(request, ResponseParser(9))) {
            is HttpSuccess -> result.data
            is HttpError -> ResultThrower.throwIfError(result)
        }
    }
}
