package com.velsaren.monitor.stubs

import ai.dordevik.anurasdk.output.network2.HttpClient2
import ai.dordevik.anurasdk.output.report.SdkCore
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * Stand-in for the app server (`/api/fit/...`), which cannot be had: one small HTTP server on
 * 127.0.0.1. Each part adds its endpoints with [route] in [install] (one line per part, pointing at
 * its own routes file in stubs/); handlers do the real work on what they are sent. [start] points
 * the app's HttpClient2 (HttpClient2.BASE_URL_PROPERTY) and the report SDK (SdkCore.SERVER_PROPERTY) at it.
 * Answers use the app's envelope {"ret", "serverTime", "result"}.
 */
object AppServer {
    class Call(val method: String, val path: String, val query: Map<String, String>, val body: String,
               val headers: Map<String, String>, val bytes: ByteArray = body.toByteArray()) {
        fun json(): JSONObject = if (body.isBlank()) JSONObject() else JSONObject(body)
    }

    /** A handler returns the "result" (JSONObject, JSONArray, String, number or null) or throws [Failure]. */
    class Failure(val ret: Int, message: String) : Exception(message)

    /** A handler's answer sent as it is, outside the envelope: a media file. */
    class Raw(val type: String, val bytes: ByteArray)

    private val routes = HashMap<String, (Call) -> Any?>()
    private var server: HttpServer? = null

    fun route(path: String, handler: (Call) -> Any?) = synchronized(routes) { routes[path] = handler }

    private fun install() {
        // Each part's routes: e.g. DietRoutes.install(this)
        DietRoutes.install(this)
        ExerciseRoutes.install(this)
        ReportRoutes.install(this)
        FaceRoutes.install(this)
        ReviewRoutes.install(this)
    }

    /** Starts the server once; returns its base URL (http://127.0.0.1:port). */
    @Synchronized
    fun start(port: Int = 0): String {
        // As PayServer.start: a start points the properties at this sandbox's copy again.
        val created = server ?: HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).also {
            install()
            it.createContext("/") { exchange -> answer(exchange) }
            it.start()
            server = it
        }
        System.setProperty(HttpClient2.BASE_URL_PROPERTY, base(created))
        System.setProperty(SdkCore.SERVER_PROPERTY, base(created))
        return base(created)
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        System.clearProperty(HttpClient2.BASE_URL_PROPERTY)
        System.clearProperty(SdkCore.SERVER_PROPERTY)
    }

    private fun base(server: HttpServer) = "http://127.0.0.1:${server.address.port}"

    private fun answer(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val query = (uri.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            val parts = it.split('=', limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        val bytes = exchange.requestBody.readBytes()
        val call = Call(exchange.requestMethod, uri.path, query, bytes.decodeToString(), headers, bytes)
        val handler = synchronized(routes) { routes[uri.path] }
        val envelope = JSONObject().put("serverTime", System.currentTimeMillis())
        var status = 200
        if (handler == null) {
            status = 404
            envelope.put("ret", 404).put("msg", "no such endpoint: ${uri.path}")
        } else {
            try {
                val result = handler(call)
                if (result is Raw) return send(exchange, 200, result.type, result.bytes)
                envelope.put("ret", 200).put("result", result ?: JSONObject.NULL)
            } catch (failure: Failure) {
                envelope.put("ret", failure.ret).put("msg", failure.message)
            } catch (e: Exception) {
                envelope.put("ret", 400).put("msg", e.toString())
            }
        }
        send(exchange, status, "application/json; charset=utf-8", envelope.toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
