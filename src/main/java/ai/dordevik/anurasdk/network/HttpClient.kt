/*
 * Sends the SDK's REST calls asynchronously through one OkHttp client and reports each outcome by
 * action id. Each verb method wraps its arguments in a RequestHolder and hands it to send. send
 * records it as the previous request, builds the HTTP request and enqueues it. Answers arrive on
 * OkHttp's callback thread, going to the request's own listener or, if it has none, to the one set
 * with setListener.
 */
package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.utils.AnuLogUtil
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * The measurement cloud's REST client on OkHttp: JSON bodies from string maps, the token as a
 * bearer Authorization header, answers to the request's own listener or else the shared one,
 * each tagged with the caller's action id. The last request is kept so it can be sent again with
 * a renewed token.
 */
class HttpClient private constructor() {
    /**
     * One client for every call, so OkHttp's connection pool is shared across requests.
     */
    private val client = OkHttpClient()
    private var listener: Listener? = null
    /**
     * Overwritten by every send, so redoPreviousRequest acts only on the most recent request.
     */
    private var previousRequest: RequestHolder? = null
    var tokenExpirySettings: TokenStore.TokenExpirySetting = TokenStore.TokenExpirySetting.RenewOnExpiry
        private set

    interface Listener {
        fun onResult(actionID: Int, data: String)
        fun onError(actionID: Int, errorType: String, errorMessage: String, errorCode: Int)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setTokenExpirySettings(settings: TokenStore.TokenExpirySetting) {
        tokenExpirySettings = settings
    }

    @JvmOverloads
    fun get(actionId: Int, url: String, token: String?, listener: Listener? = null) =
        send(RequestHolder(RequestHolder.RequestType.GET, actionId, url, token, listener, null))

    @JvmOverloads
    fun post(actionId: Int, url: String, params: Map<String, String>?, token: String?, listener: Listener? = null) =
        send(RequestHolder(RequestHolder.RequestType.POST, actionId, url, token, listener, params))

    @JvmOverloads
    fun patch(actionId: Int, url: String, params: Map<String, String>?, token: String?, listener: Listener? = null) =
        send(RequestHolder(RequestHolder.RequestType.PATCH, actionId, url, token, listener, params))

    /**
     * This overload needs a listener and sends no params. The one below takes params and always
     * reports to the listener set with setListener.
     */
    fun delete(actionId: Int, url: String, token: String?, listener: Listener) =
        send(RequestHolder(RequestHolder.RequestType.DELETE, actionId, url, token, listener, null))

    @JvmOverloads
    fun delete(actionId: Int, url: String, token: String?, params: Map<String, String>? = null) =
        send(RequestHolder(RequestHolder.RequestType.DELETE, actionId, url, token, null, params))

    /** Sends the last request again, with [token] in place of the one it had when not null. */
    fun redoPreviousRequest(token: String?) {
        // Does nothing if no request has been sent yet.
        previousRequest?.rebuildAsyncTaskRequest(token)
    }

    private fun send(holder: RequestHolder) {
        previousRequest = holder
        // Params become a JSON object of string values. A GET with no params has no body; other
        // verbs without params send an empty JSON-typed body, since OkHttp rejects POST and PATCH
        // without a body.
        val body = holder.params?.let { JSONObject(it).toString().toRequestBody(JSON) }
        // A null or empty token sends no Authorization header.
        val request = Request.Builder().url(holder.endpoint)
            .apply { holder.authToken?.takeIf { it.isNotEmpty() }?.let { header("Authorization", "Bearer $it") } }
            .method(holder.requestType.name, body ?: if (holder.requestType == RequestHolder.RequestType.GET) null else "".toRequestBody(JSON))
            .build()
        // Chosen at send time, so a later setListener does not redirect calls already in flight.
        val target = holder.listener ?: listener
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // Transport failures such as no connection or a timeout report type NETWORK_ERROR
                // with code 0.
                AnuLogUtil.e(TAG, "Request ${holder.actionId} failed: ${e.message}")
                target?.onError(holder.actionId, "NETWORK_ERROR", e.message ?: "", 0)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after the body is read once; a missing body becomes an
                // empty string.
                val text = response.use { it.body?.string() ?: "" }
                if (response.isSuccessful) {
                    target?.onResult(holder.actionId, text)
                } else {
                    // A non-2xx answer reports the JSON body's Code and Message with the HTTP
                    // status. A body that is not JSON gives an empty type and the raw text as the
                    // message, so a 404 with body "not found" gives ("", "not found", 404).
                    val error = runCatching { JSONObject(text) }.getOrNull()
                    target?.onError(holder.actionId, error?.optString("Code") ?: "", error?.optString("Message") ?: text, response.code)
                }
            }
        })
    }

    companion object {
        private const val TAG = "HttpClient"
        private val JSON = "application/json; charset=utf-8".toMediaType()
        /**
         * Created on the first getInstance; with the constructor private, this is the only
         * instance.
         */
        private val shared by lazy { HttpClient() }

        @JvmStatic
        fun getInstance(): HttpClient = shared
    }
}
