package ai.dordevik.anurasdk.output.goodrating

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpError
import ai.dordevik.anurasdk.output.network2.HttpSuccess
import ai.dordevik.anurasdk.output.requests.ResponseParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The app server's review reward calls; a refusal is thrown as [ApiException]. */
internal suspend fun reviewCall(path: String, body: JSONObject, parser: ResponseParser): Any? {
    val request = Request.Builder()
        .url("https://api.heartcare.example$path")
        .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
        .build()
    return when (val result = HttpClient2.execute(request, parser)) {
        is HttpSuccess -> result.data
        is HttpError -> throw ApiException(result.code, result.message)
    }
}

/** Sends the review screenshot [image] (a data URL) to be checked for a positive review. */
suspend fun PositiveOcrCall(image: String): PositiveOcrResult =
    reviewCall("/api/fit/review/ocr", JSONObject().put("image", image), ResponseParser(17)) as PositiveOcrResult
