/*
 * Logs each OkHttp call in order: the request line, its headers and its body, then the outcome of
 * passing it on, then the response status, timing, headers and body, and hands back the response
 * unchanged. Every line goes through AppBootstrap.logMessage tagged with an HttpLoggingInterceptor
 * level, so what is actually shown depends on how that method treats levels. Bodies are read only
 * in ways that leave them usable: the request body is written into a separate buffer, and the
 * response body is buffered and copied without being consumed.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import java.io.EOFException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import okio.GzipSource

class LoggingInterceptor(logger: AppBootstrap) : Interceptor
{
    // Values of headers named here are logged as ##. The match is case-sensitive through
    // Set.contains, and because the set is empty no value is hidden.
    val redactedHeaderNames: Set<String> = emptySet()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body
        // This is null when the interceptor runs at application level, and then the protocol is
        // left off the start line.
        val connection = chain.connection()

        var requestStartMessage = ("--> REQUEST: " + request.method
                + ' ' + request.url + if (connection != null) " " + connection.protocol() else "")
        if (requestBody != null) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)"
        }
        AppBootstrap.logMessage(HttpLoggingInterceptor.Level.NONE, requestStartMessage)

        val headers = request.headers
        if (requestBody != null) {
            // Body headers are logged when the request headers don't carry them.
            val contentType = requestBody.contentType()
            if (contentType != null && headers["Content-Type"] == null) {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.HEADERS, "--> REQUEST: Content-Type: $contentType")
            }
            // A length of -1 means unknown, so no Content-Length line is added in that case.
            if (requestBody.contentLength() != -1L && headers["Content-Length"] == null) {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.HEADERS, "--> REQUEST: Content-Length: ${requestBody.contentLength()}")
            }
        }

        for (i in 0 until headers.size) {
            val name = headers.name(i)
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.HEADERS, "$name: ${if (redactedHeaderNames.contains(name)) "##" else headers.value(i)}")
        }
        // The order of these checks matters: encoded, duplex and one-shot bodies are never written
        // out, because writing a one-shot or duplex body here would use it up before the real
        // send.
        if (requestBody == null) {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "--> REQUEST: END ${request.method}")
        } else if (bodyHasUnknownEncoding(request.headers)) {
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "--> REQUEST: END ${request.method} (encoded body omitted)")
        } else if (requestBody.isDuplex()) {
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "--> REQUEST: END ${request.method} (duplex request body omitted)")
        } else if (requestBody.isOneShot()) {
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "--> REQUEST: END ${request.method} (one-shot body omitted)")
        } else {
            // The body is written into its own buffer, so the real send writes it again from the
            // original.
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            // The charset comes from the content type, for example "text/plain;
            // charset=ISO-8859-1", and is UTF-8 when none is given.
            val charset: Charset = requestBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.NONE, "")
            if (buffer.isProbablyUtf8()) {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BODY, buffer.readString(charset))
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "--> REQUEST: END ${request.method} (${requestBody.contentLength()}-byte body)")
            } else {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "--> REQUEST: END ${request.method} (binary ${requestBody.contentLength()}-byte body omitted)")
            }
        }

        // The measured time runs until proceed returns the response headers; reading the body
        // comes later and is not counted.
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // The failure is logged and then rethrown, so callers still see the original
            // exception.
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: HTTP FAILED: $e")
            throw e
        }

        AppBootstrap.logMessage(HttpLoggingInterceptor.Level.NONE, "")
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        // The `!!` means a response without a body throws here.
        val responseBody = response.body!!
        val contentLength = responseBody.contentLength()
        // For example, 512 gives "512-byte" and -1 gives "unknown-length".
        val bodySize = if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        // An empty reason phrase, as in HTTP/2, is left out instead of leaving a double space.
        AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: ${response.code}${if (response.message.isEmpty()) "" else " ${response.message}"} ${response.request.url} (${tookMs}ms, $bodySize body)")

        val headers2 = response.headers
        for (i in 0 until headers2.size) {
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.HEADERS, "${headers2.name(i)}: ${if (redactedHeaderNames.contains(headers2.name(i))) "##" else headers2.value(i)}")
        }

        // promisesBody is false for cases such as HEAD requests and 204 or 304 responses, so only
        // an end line is logged.
        if (!response.promisesBody()) {
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: END HTTP")
        } else if (bodyHasUnknownEncoding(response.headers)) {
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: END HTTP (encoded body omitted)")
        } else {
            val source = responseBody.source()
            // This pulls the whole body into the source's buffer without consuming it, so the
            // caller can still read all of it. The whole body is held in memory at once.
            source.request(Long.MAX_VALUE)
            var buffer = source.buffer
            var gzippedLength: Long? = null
            // The compressed size is saved first, and then a clone is decompressed so the source's
            // own buffer stays compressed and intact for the caller.
            if ("gzip".equals(headers2["Content-Encoding"], ignoreCase = true)) {
                gzippedLength = buffer.size
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }

            val charset: Charset = responseBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // Binary bodies end logging early and the response is returned as it is.
            if (!buffer.isProbablyUtf8()) {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: END HTTP (binary ${buffer.size}-byte body omitted)")
                return response
            }
            // Only a declared length of zero skips printing; an unknown length of -1 still prints.
            if (contentLength != 0L) {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.NONE, "")
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: body content from ${response.request.url}")
                // Reading from a clone keeps the buffer full. Without gzip, that buffer is the
                // source's own and the caller still needs it.
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BODY, buffer.clone().readString(charset))

            }
            // For example, this logs "(1200-byte, 400-gzipped-byte body)" when 400 compressed
            // bytes expanded to 1200.
            if (gzippedLength != null) {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: END HTTP (${buffer.size}-byte, $gzippedLength-gzipped-byte body)")
            } else {
                AppBootstrap.logMessage(HttpLoggingInterceptor.Level.BASIC, "<-- RESPONSE: END HTTP (${buffer.size}-byte body)")
            }
            AppBootstrap.logMessage(HttpLoggingInterceptor.Level.NONE, "")
        }

        return response
    }

    // Only identity and gzip bodies are logged.
    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // With no Content-Encoding the body counts as plain and is logged. Any value other than
        // identity or gzip, such as br, returns true.
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) &&
                !contentEncoding.equals("gzip", ignoreCase = true)
    }
}

// Treats the body as text when its first code points hold no control characters other than whitespace.
private fun Buffer.isProbablyUtf8(): Boolean {
    try {
        val prefix = Buffer()
        // At most 64 bytes are copied and at most 16 code points are checked, so large bodies are
        // judged by their start.
        copyTo(prefix, 0L, size.coerceAtMost(64L))
        for (i in 0 until 16) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            // Tab and newline pass because they are whitespace. NUL or 0x01 fail.
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}
