/*
 * Three suspend calls build OkHttp requests against one fixed base URL and pass each one to
 * HttpClient2.execute with a ResponseDecoder. For each call, a fresh Json from JsonProvider
 * encodes any request body and is then shared with that call's decoder. The integer given to the
 * decoder selects the result type: 0 for presign, 1 for quota and 2 for the usage report. apiUrl
 * adds a slash only when it is missing, so "/api/x" and "api/x" both become BASE_URL + "/api/x".
 */
package ai.dordevik.anurasdk.output.aiscan

import ai.dordevik.anurasdk.output.codec2.JsonProvider
import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.network2.HttpResult
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

// -- 请求方法 --

private const val BASE_URL = "https://api.service.example"

// 拼接接口地址: 子路径以 "/" 开头时直接拼接, 否则补一个 "/"
private fun apiUrl(subPath: String): String =
    if (subPath.startsWith("/")) "$BASE_URL$subPath" else "$BASE_URL/$subPath"

/**
 * 获取文件预签名
 * @return 预签名结果
 */
suspend fun presign(): HttpResult {
    val json = JsonProvider.createJson()
    // FilePresignRequest is sent with its default values, so the body carries no caller input.
    val body = json.encodeToString(
        FilePresignRequest.serializer(),
        FilePresignRequest()
    ).toRequestBody("application/json; charset=utf-8".toMediaType())

    val httpRequest = Request.Builder()
        .url(apiUrl("/api/fit/file/presign").toHttpUrl())
        .post(body)
        .build()

    return HttpClient2.execute(httpRequest, ResponseDecoder(json, 0))
}

/**
 * 获取厂商额度
 * @return 厂商额度
 */
suspend fun quota(): HttpResult {
    val json = JsonProvider.createJson()
    val httpRequest = Request.Builder()
        .url(apiUrl("/api/fit/dfx/config/provider/quota").toHttpUrl())
        .get()
        .build()

    return HttpClient2.execute(httpRequest, ResponseDecoder(json, 1))
}

/**
 * 上报厂商用量
 * @param usageType 用量类型
 * @param usageKey 用量密钥
 * @return 结果
 */
suspend fun report(usageType: Int, usageKey: String): HttpResult {
    val json = JsonProvider.createJson()
    val body = json.encodeToString(
        ProviderUsageRequest.serializer(),
        ProviderUsageRequest(usageType, usageKey)
    ).toRequestBody("application/json; charset=utf-8".toMediaType())

    val httpRequest = Request.Builder()
        .url(apiUrl("/api/fit/dfx/measurement/provider/usage").toHttpUrl())
        .post(body)
        .build()

    // Variant 2 falls into the decoder's else branch, so the usage reply is decoded as
    // ProviderQuotaResult.
    return HttpClient2.execute(httpRequest, ResponseDecoder(json, 2))
}
