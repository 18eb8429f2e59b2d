/*
 * Builds a token GET request whose query carries the device type, app name, a fixed identifier,
 * the shortened version and a refresh flag.
 */
package ai.dordevik.anurasdk.output.network

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.requests.ResponseParser
import ai.dordevik.anurasdk.output.network2.HttpResult
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

class TokenRequester(private val appName: String, private val appVersion: String) {

    suspend fun request(): HttpResult {
        // Insertion order is kept so the query parameters go out in this order
        val params = LinkedHashMap<String, String>()
        params["isCnDomain"] = "true"

        params["deviceTypeID"] = "ANDROID_PHONE"
        params["name"] = appName
        params["identifier"] = "DFXCLIENT"
        // Version is cut to at most 12 characters
        params["version"] =
            appVersion.let { if (it.length > 12) it.substring(0, 12) else it }
        // Sent as the text true.
        params["refresh"] = true.toString()

        // The path starts with a slash, so the first base URL is used.
        val request = Request.Builder()
            .url(
                (if ("/api/fit/dfx/token".startsWith("/")) "https://api.service.example/api/fit/dfx/token" else "https://api.service.example//api/fit/dfx/token").toHttpUrl().newBuilder()
                    .apply {
                        params.entries.forEach {
                            // addQueryParameter percent-encodes each key and value, so an app name
                            // with spaces or symbols goes out escaped.
                            addQueryParameter(it.key, it.value)
                        }
                    }
                    .build()
            )
            .get()
            .build()
        // Returned without unwrapping, so callers must tell success from failure themselves.
        val result = HttpClient2.execute(request, ResponseParser(6))
        return result
    }
}
