package ai.dordevik.anurasdk.output.network2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Sends the app server's requests off the main thread and parses the answers. The system property
 * [BASE_URL_PROPERTY], when set (e.g. "http://127.0.0.1:8080"), points every request at that base
 * (scheme, host and port) instead of the one the request names.
 */
object HttpClient2 {
    const val BASE_URL_PROPERTY = "monitor.app.server"

    val clientLazy: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun redirect(request: Request): Request {
        val base = System.getProperty(BASE_URL_PROPERTY)?.toHttpUrl() ?: return request
        val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return request.newBuilder().url(url).build()
    }

    suspend fun execute(request: Request, parser: ResponseParser): HttpResult =
        withContext(Dispatchers.IO) { RequestExecutor(clientLazy.value, redirect(request), parser).execute() }

    suspend fun send(request: Request, parser: ResponseParser): HttpResult = execute(request, parser)
}
