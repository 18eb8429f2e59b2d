package ai.dordevik.anurasdk.output.report

import android.os.Handler
import android.os.Looper
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONObject

/**
 * One request of the report SDK to its server, kind 4 of the R8-merged cache.BindingHolder moved
 * out: the url in first, the body in second (an object) or third (an array), the callback told of
 * the answer on the main thread in fourth.
 */
class ReportRequest(
    val first: String,
    var second: Any?,
    var third: Any?,
    val fourth: LoadCallback,
) {
    constructor(
        url: String,
        body: JSONObject?,
        callback: LoadCallback,
    ) : this(url, body, null, callback)

    constructor(
        url: String,
        body: JSONArray?,
        callback: LoadCallback,
    ) : this(url, null, body, callback)

    /** Sends the JSON body (for POST) and posts the parsed result or failure to the main handler. */
    fun sendRequest(method: String) {
        var connection: HttpURLConnection? = null
        try {
            val url = URL(this.first)

            connection = url.openConnection() as HttpURLConnection?
            connection?.run {
                // Output is enabled only for POST, the only method that writes a body.
                doOutput = "POST" == method
                doInput = true
                useCaches = false
                instanceFollowRedirects = true
                requestMethod = method
                // 30 s each for connecting and for reading.
                connectTimeout = 30000
                readTimeout = 30000
                setRequestProperty("connection", "keep-alive")
                setRequestProperty("Content-Encoding", "identity")
                setRequestProperty("Accept-Encoding", "identity")
                setRequestProperty("Charset", "UTF-8")
                setRequestProperty("Accept", "application/json")
                setRequestProperty("Content-Type", "application/json")

                for ((key, value) in mapOf<String, String>()) {
                    setRequestProperty(key, value)
                }

                connect()

                // Request body
                if ("POST" == method) {
                    // With neither body set, an empty body is sent.
                    val body = (second as JSONObject?)?.toString()
                        ?: (third as JSONArray?)?.toString()
                        ?: ""

                    outputStream.use { os ->
                        OutputStreamWriter(os, StandardCharsets.UTF_8).use { osw ->
                            osw.write(body)
                            osw.flush()
                        }
                    }
                }

                // Reading the code completes the request. Any status but 200, other 2xx included,
                // takes the error branch.
                val responseCode = responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val response = inputStream
                            .reader(StandardCharsets.UTF_8)
                            .use { reader -> reader.readText() }

                        // Invalid JSON throws and is reported through the catch as a failure.
                        val json = JSONObject(response)
                        mainHandler.post { fourth.handleResponse(json) }
                    }

                    else -> {
                        // errorStream can be null, so the response text may be null.
                        val responseString = errorStream
                            ?.reader(StandardCharsets.UTF_8)
                            ?.use { it.readText() }

                        mainHandler.post { fourth.handleError(responseCode) }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mainHandler.post { fourth.handleError(-1) }
        } finally {
            // Disconnects on every path, including failures.
            connection?.disconnect()
        }
    }

    fun refresh() {
        executor.execute(RequestTask(this, 0))
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
