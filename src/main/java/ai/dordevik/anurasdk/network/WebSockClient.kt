/*
 * Opens a WebSocket on each connect call and forwards its events to one listener: open, text and
 * binary messages, close and failure. The class and its connect, send and disconnect are open, so
 * they can be overridden. send and disconnect act on the socket from the last connect and do
 * nothing before one.
 */
package ai.dordevik.anurasdk.network

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import okio.ByteString.Companion.toByteString
import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

/**
 * The measurement cloud's WebSocket, on OkHttp. Binary frames go to [Listener.onWebSocketMessage]
 * as a ByteBuffer; open is skipped in tests through [DeepFXClient.getInstance].
 */
open class WebSockClient {
    private var listener: Listener? = null
    private var webSocket: WebSocket? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    open fun connect(url: String, headers: Map<String, String?>, connectTimeoutMillis: Int) {
        // A new OkHttpClient is built on every connect, configured only with the given connect
        // timeout.
        val client = OkHttpClient.Builder()
            .connectTimeout(connectTimeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            .build()
        val request = Request.Builder().url(url)
        // Headers with a null value are left out.
        headers.forEach { (name, value) -> if (value != null) request.header(name, value) }
        webSocket = client.newWebSocket(request.build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                listener?.onWebSocketOpen()
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                listener?.onWebSocketMessage(bytes.asByteBuffer())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                listener?.onWebSocketMessage(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                // Answers the peer's close with normal closure code 1000, which lets OkHttp
                // complete the close and then call onClosed.
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                // remote is passed as true in every case.
                listener?.onWebSocketClose(code, reason, true)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // A Throwable that is not an Exception is wrapped, so the listener always gets an
                // Exception.
                listener?.onWebSocketError(t as? Exception ?: Exception(t))
            }
        })
    }

    open fun send(bytes: ByteArray) {
        webSocket?.send(bytes.toByteString())
    }

    open fun disconnect() {
        // Requests a normal closure; clearing the reference below makes later sends do nothing.
        webSocket?.close(1000, null)
        webSocket = null
    }

    interface Listener {
        fun onWebSocketOpen()
        fun onWebSocketClose(code: Int, reason: String, remote: Boolean)
        fun onWebSocketMessage(bytes: ByteBuffer)
        fun onWebSocketMessage(message: String)
        fun onWebSocketError(ex: Exception)
    }
}
