/*
 * Runs one OkHttp call and turns the outcome into an HttpResult. A 2xx response with a non-blank
 * body is parsed, while non-2xx codes, exceptions, empty bodies and parse failures become
 * HttpError values. Every response is closed once it has been read or rejected.
 */
package ai.dordevik.anurasdk.output.network2

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly

class RequestExecutor(private val client: OkHttpClient, private val request: Request, private val parser: ResponseParser) {
    suspend fun execute(): HttpResult {
        // 仅在请求失败时需要关闭的响应
        var resp1: Response? = null
        val result: HttpResult = try {
            val response = client.newCall(request).execute()
            // The still-open Response is kept as the payload so its body can be read below.
            if (response.isSuccessful) {
                HttpSuccess(response.code, response)
            } else {
                // Only failed responses are closed in finally; a successful one stays open until
                // its body is read.
                resp1 = response
                val httpError = HttpError(response.code)
                httpError.message = "http request error(${httpError.code})"
                httpError
            }
        } catch (e: Exception) {
            e.message
            // 100400 marks calls where no response arrived, such as an IOException from execute.
            val httpError = HttpError(100400)
            httpError.message = e.message ?: ""
            httpError.cause = e
            httpError
        } finally {
            resp1?.closeQuietly()
        }

        HttpClient2.clientLazy

        return when (result) {
            is HttpSuccess -> {
                val resp2 = (result as HttpSuccess).data as Response
                try {
                    // A missing body becomes an empty string and so the 100401 empty-body error.
                    val bodyText = resp2.body?.string().orEmpty()
                    if (bodyText.isNotBlank()) {
                        parser.parse(resp2.code, bodyText)
                    } else {
                        HttpError(100401).also {
                            it.message = "response body is empty"
                        }
                    }
                } catch (resp: Exception) {
                    HttpError(100401).also {
                        it.message = "response body parse failed: ${resp.message}"
                        it.cause = resp
                    }
                } finally {
                    // This closes the successful response whether parsing returned or threw.
                    resp2.close()
                }
            }

            is HttpError -> {
                val error = result as HttpError
                error.message
                // The stack trace is printed only for exception-based errors, since non-2xx errors
                // carry no cause.
                error.cause?.printStackTrace()
                error
            }
        }
    }
}
