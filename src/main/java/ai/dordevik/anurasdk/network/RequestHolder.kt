/*
 * Holds the method, action id, endpoint, token, listener and params of an HTTP request so that it
 * can be sent again through the HttpClient singleton. rebuildAsyncTaskRequest picks the HttpClient
 * call that matches requestType and whether a listener is present.
 */
package ai.dordevik.anurasdk.network

import androidx.annotation.RestrictTo

@RestrictTo(RestrictTo.Scope.LIBRARY)
class RequestHolder(
    val requestType: RequestType,
    val actionId: Int,
    val endpoint: String,
    val authToken: String?,
    val listener: HttpClient.Listener?,
    val params: Map<String, String>?)
{
    /**
     * A null argument reuses the stored authToken, while a non-null token is used only for this
     * resend because the stored field is never changed.
     */
    fun rebuildAsyncTaskRequest(authToken: String?) {
        // Falls back to the token the request was created with
        val token = authToken ?: this.authToken
        when(requestType) {
            RequestType.GET -> {
                if(listener != null) {
                    HttpClient.getInstance().get(actionId, endpoint, token, listener)
                }
                else {
                    HttpClient.getInstance().get(actionId, endpoint, token)
                }
            }
            RequestType.POST -> {
                if(listener != null) {
                    HttpClient.getInstance().post(actionId, endpoint, params, token, listener)
                }
                else {
                    HttpClient.getInstance().post(actionId, endpoint, params, token)
                }
            }
            RequestType.PATCH -> {
                if(listener != null) {
                    HttpClient.getInstance().patch(actionId, endpoint, params, token, listener)
                }
                else {
                    HttpClient.getInstance().patch(actionId, endpoint, params, token)
                }
            }
            RequestType.DELETE -> {
                if(listener != null) {
                    HttpClient.getInstance().delete(actionId, endpoint, token, listener)
                }
                else {
                    // The DELETE call without a listener passes params after the token, unlike the
                    // POST and PATCH calls, where params come before it.
                    HttpClient.getInstance().delete(actionId, endpoint, token, params)
                }
            }
        }
    }

    enum class RequestType {
        GET,
        POST,
        PATCH,
        DELETE,
    }
}
