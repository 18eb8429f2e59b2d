/*
 * Posts a list of FoodListItemBean entries as a JSON array to the nutrition analysis endpoint and
 * returns the parsed payload, or throws when HttpClient2 reports an HttpError.
 */
package ai.dordevik.anurasdk.output.foodapi

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser
import kotlinx.serialization.builtins.ListSerializer
import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// -------------------------------------------------------------------
// Nutrition Analysis
// -------------------------------------------------------------------

class NutritionAnalysisRequest(private val items: List<FoodListItemBean>) {
    suspend fun execute(): Any? {
        val json = JsonProvider.createJson()
        // ListSerializer writes the list as a top-level JSON array, so an empty list is sent as
        // [].
        val body = json.encodeToString(ListSerializer(FoodListItemBean.serializer()), items)
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        val subPath = "/api/fit/food/nutrition/analysis"
        // With the leading slash already present, the first branch appends the path to the host as
        // is.
        val url = if (subPath.startsWith("/")) {
            "https://server.service.example$subPath"
        } else {
            "https://server.service.example/$subPath"
        }
        val request = Request.Builder()
            .url(url.toHttpUrl())
            .post(body)
            .build()
        // A cause carried by the error is rethrown as is; without one, ResultThrower raises
        // IllegalStateException with the error message.
        return when (val result = HttpClient2.execute(request, ResponseParser(8))) {
            is HttpSuccess -> result.data
            is HttpError -> ResultThrower.throwIfError(result)
        }
    }
}
