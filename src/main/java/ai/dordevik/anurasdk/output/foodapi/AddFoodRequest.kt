/*
 * Posts a PostAddFoodBean as JSON to the add-food endpoint and returns the parsed payload or
 * throws. execute serializes the bean, builds the absolute URL, sends the request through
 * HttpClient2 with a ResponseParser, then hands back HttpSuccess data or passes an HttpError to
 * ResultThrower.
 */
package ai.dordevik.anurasdk.output.foodapi

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser
import com.velsaren.monitor.feature.diet.camera.model.PostAddFoodBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// -------------------------------------------------------------------
// Add Food Record
// -------------------------------------------------------------------

class AddFoodRequest(private val bean: PostAddFoodBean) {
    suspend fun execute(): Any? {
        val json = JsonProvider.createJson()
        val body = json.encodeToString(PostAddFoodBean.serializer(), bean)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val subPath = "/api/fit/record/food/add"
        // A slash is inserted only when the path lacks one; this path starts with "/", so the
        // first branch appends it directly with no doubled slash.
        val url = if (subPath.startsWith("/")) {
            "https://server.service.example$subPath"
        } else {
            "https://server.service.example/$subPath"
        }
        val request = Request.Builder()
            .url(url.toHttpUrl())
            .post(body)
            .build()
        // ResultThrower returns Nothing, so only the success branch yields a value.
        return when (val result = HttpClient2.execute(request, ResponseParser(7))) {
            is HttpSuccess -> result.data
            is HttpError -> ResultThrower.throwIfError(result)
        }
    }
}
