/*
 * Keeps one WebSockClient connection to the server and sends binary requests over it with
 * per-request timeouts and retries. Connection state lives in flags changed under this object's
 * lock, and a close schedules a reconnect until a retry cap is reached. Each request runs in a
 * coroutine on a scope that can be replaced, waits on a shared mutex, installs a one-shot
 * interceptor and suspends until a reply comes. Incoming binary messages are sorted by their first
 * 10 characters: chunk results go to the listener, discarded ids are dropped, and everything else
 * goes to the pending interceptor.
 */
package ai.dordevik.anurasdk.network

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import ai.dordevik.anurasdk.utils.AnuLogUtil

import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * The constructor is private, so instances come from getInstance, and init makes this object the
 * socket's only listener.
 */
class DeepFXClient private constructor(private val webSockClient: WebSockClient) :
    WebSockClient.Listener {
    private var listener: Listener? = null
    private var coroutineScope: CoroutineScope? = null
    /**
     * Counts reconnect attempts since the last successful open; onWebSocketOpen,
     * setupForStartAnalyzing and setTokenAuthorisation reset it to 0.
     */
    private var retryCount = 0
    private var authorization: String? = null

    @get:Synchronized
    var isConnected : Boolean = false
        private set
    /**
     * True from connectWebSocket until the socket opens, closes or errors, so a second tryConnect
     * in that window does not start a parallel connection.
     */
    private var isConnecting : Boolean = false
    /**
     * Set when tryConnect is called while a connection is still in progress, so that
     * onWebSocketError starts one more attempt right away.
     */
    private var retryConnectionAttempt : Boolean = false
    /**
     * Becomes true on the first connectWebSocket and false only in disconnect; it gates
     * reconnecting on close, on network recovery and on a token change.
     */
    private var shouldReconnectWebsocket: Boolean = false
    /**
     * Only read when giving up after the last retry, to replace the close reason with
     * NETWORK_UNAVAILABLE.
     */
    private var isCurrentNetworkAvailable : Boolean = false
    /**
     * Replaced on every send; it receives each binary message that is neither a chunk result nor
     * discarded.
     */
    private var webSocketMessageInterceptor : WebSocketMessageInterceptor? = null
    private var reconnectTimer: Timer? = null
    /**
     * Lets only one request be in flight at a time, so the single interceptor slot always belongs
     * to the request that is waiting.
     */
    private val requestMutex = Mutex()

    /**
     * Request ids whose late replies must be ignored after a timeout; cancelAllRequests clears the
     * list.
     */
    internal var discardedRequestIdList = arrayListOf<String>()
    /**
     * Old and new id of a timed-out MeasurementsData request, so whichever reply arrives first is
     * used and the other is discarded; it is reset to a pair of empty strings once resolved.
     */
    internal var measurementDataRequestIdQueue = Pair("", "")
    var coroutineContext: CoroutineContext = Dispatchers.IO

    init {
        webSockClient.setListener(this)
    }

    /**
     * Stores the listener, starts a connection if none is open, and replaces the request scope so
     * coroutines left from an earlier session cannot deliver to the new listener.
     */
    fun setupForStartAnalyzing(l: Listener?) {
        listener = l
        retryCount = 0
        if (!isConnected) {
            tryConnect()
        }
        // to prevent the situation where onDisconnect called after startAnalyzing.
        if (coroutineScope?.isActive == true) {
            coroutineScope?.cancel()
        }
        coroutineScope = CoroutineScope(coroutineContext)
    }

    /**
     * Drops the listener before cancelling the scope, so requests that are cut off report nothing.
     */
    fun cleanupForStopAnalyzing() {
        listener = null
        cancelAllRequests()
    }

    @Synchronized
    fun tryConnect() {
        if (isConnected) {
            AnuLogUtil.d(TAG, "Websocket is already connected! No need to connect again.")
            return
        }
        if (isConnecting) {
            retryConnectionAttempt = true
            AnuLogUtil.d(TAG, "Already connecting to DFX server, skip this connection request")
            return
        }
        connectWebSocket()
    }

    // only for supporting the legacy interface, now anura will connect to websocket automatically
    @Deprecated("connect() is deprecated, now AnuraCore will connect to websocket automatically.So it's not necessary to call connect() manually.")
    fun connect() {
        AnuLogUtil.w(
            TAG,
            "*** connect() is deprecated, now AnuraCore will connect to websocket automatically.So it's not necessary to call connect() manually. ***"
        )
        AnuLogUtil.w(TAG, "*** this method will do nothing ***")
    }

    @Synchronized
    fun disconnect() {
        AnuLogUtil.d(TAG, "disconnect webSockClient")
        shouldReconnectWebsocket = false
        reconnectTimer?.cancel()
        reconnectTimer = null
        webSockClient.disconnect()
    }

    @Synchronized
    fun setTokenAuthorisation(token: String?) {
        authorization = token
        if (shouldReconnectWebsocket) {
            AnuLogUtil.w(TAG, "Reconnect to the server with the new token")
            retryCount = 0
            webSockClient.disconnect()
        } else {
            AnuLogUtil.d(
                TAG,
                "Reconnect to the server is not needed. shouldReconnectWebsocket = $shouldReconnectWebsocket"
            )
        }
    }

    @Synchronized
    override fun onWebSocketOpen() {
        AnuLogUtil.d(TAG, "onWebSocketOpen")
        retryCount = 0
        isConnected = true
        isConnecting = false
        listener?.onDfxConnect()
    }

    @Synchronized
    override fun onWebSocketClose(code: Int, reason: String, remote: Boolean) {
        AnuLogUtil.d(TAG, "onWebSocketClose")
        isConnected = false
        isConnecting = false
        cancelAllRequests()
        // if shouldReconnectWebsocket == false, we will no re-connect
        if (!shouldReconnectWebsocket) {
            AnuLogUtil.w(TAG, "Websocket Closed. shouldReconnectWebsocket = $shouldReconnectWebsocket")
            return
        }
        // while the current retry count is below the max, it is a temporary disconnection, we will retry to connect
        if (retryCount < WEBSOCKET_CONNECT_MAX_RETRY_COUNT) {
            AnuLogUtil.w(TAG, "Websocket temporary Closed. current retry counts = $retryCount")
            reConnect()
            return
        } else {
            AnuLogUtil.e(TAG, "Websocket Closed. current retry counts = $retryCount")
            listener?.onDfxDisconnect(
                code, if (isCurrentNetworkAvailable) {
                    reason
                } else {
                    // custom reason for a network not available error
                    "NETWORK_UNAVAILABLE"
                }, remote
            )
            return
        }
    }

    private fun reConnect() {
        // The log message increments retryCount, so the counter goes up once per scheduled
        // attempt.
        AnuLogUtil.w(TAG, "ReConnect will begin after delay:$WEBSOCKET_RECONNECT_RETRY_DELAY retryCount=${++retryCount}")
        // Each retry replaces the pending Timer. tryConnect runs there after the delay, under
        // this object's lock, only while reconnecting is still wanted.
        reconnectTimer?.cancel()
        val timer = Timer()
        reconnectTimer = timer
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Each Timer carries a single task, so its thread is stopped once that task starts
                // running.
                timer.cancel()
                synchronized(this@DeepFXClient) {
                    if (shouldReconnectWebsocket) {
                        tryConnect()
                    }
                }
            }
        }, WEBSOCKET_RECONNECT_RETRY_DELAY)
    }

    @Synchronized
    override fun onWebSocketMessage(bytes: ByteBuffer) {
        val actionIdentifier = getIdFromResponseBuffer(bytes)
        AnuLogUtil.d(TAG, "Received response with requestId: $actionIdentifier")

        if (actionIdentifier == measurementDataRequestIdQueue.first) {
            AnuLogUtil.w(
                TAG,
                "The first MeasurementsData request($actionIdentifier) has response, discard the second one(${measurementDataRequestIdQueue.second})"
            )
            discardedRequestIdList.add(measurementDataRequestIdQueue.second)
            measurementDataRequestIdQueue = Pair("", "")
        } else if (actionIdentifier == measurementDataRequestIdQueue.second) {
            discardedRequestIdList.add(measurementDataRequestIdQueue.first)
            measurementDataRequestIdQueue = Pair("", "")
        }

        // Checked after the pairing step, so a reply that just won its pair passes, while the id
        // it displaced is ignored when its reply comes.
        if (discardedRequestIdList.contains(actionIdentifier)) {
            AnuLogUtil.w(TAG, "Discard the response with requestId: $actionIdentifier")
        } else {
            when (actionIdentifier) {
                // chunk results
                getChunkResultIdentifier() -> {
                    listener?.onDfxMessage(bytes)
                }

                else -> {
                    webSocketMessageInterceptor?.onMessage(bytes)
                }
            }
        }
    }

    @Synchronized
    override fun onWebSocketMessage(message: String) {
        AnuLogUtil.d(TAG, "onWebSocketMessage: $message")
    }

    @Synchronized
    override fun onWebSocketError(ex: Exception) {
        AnuLogUtil.e(TAG, "Web Socket Error! ${ex.message}")
        isConnected = false
        isConnecting = false
        if (retryConnectionAttempt) {
            tryConnect()
        }
    }

    private fun connectWebSocket() {
        // Reached only from the synchronized tryConnect. The flags are set after the connect call,
        // and clearing retryConnectionAttempt means only tryConnect calls made after this point
        // cause a retry on error.
        AnuLogUtil.d(TAG, "connecting WebSocket...")
        val httpHeaders: MutableMap<String, String?> = HashMap()
        httpHeaders["Authorization"] = authorization
        webSockClient.connect(
            DeepAffexDataSpec.WS_SERVER,
            httpHeaders,
            5000
        )
        shouldReconnectWebsocket = true
        isConnected = false
        isConnecting = true
        retryConnectionAttempt = false
    }

    fun subscribeMeasurementsResults(measurementID: String) {
        // Returns at once; the reply, a timeout buffer or an error reaches the listener from the
        // coroutine.
        getCoroutineScope().launch {
            requestWithTimeout(
                DFXRequestSubscribeMeasurementsResults(measurementID),
                SUBSCRIBE_MEASUREMENT_RESULT_REQUEST_TIMEOUT_DELAY
            )
        }
    }

    @JvmOverloads
    fun createMeasurement(studyID: String, userProfileId: String?, resolution: Int, partnerID: String? = null) {
        // partnerID defaults to null, and @JvmOverloads also exposes a four-argument form to Java
        // callers.
        AnuLogUtil.d(TAG, "createMeasurement")
        getCoroutineScope().launch {
            requestWithTimeout(
                DFXRequestCreateMeasurements(
                    studyID,
                    userProfileId,
                    resolution,
                    partnerID
                ), CREATE_MEASUREMENT_REQUEST_TIMEOUT_DELAY
            )
        }
    }

    fun sendMeasurementsData(
        measurementID: String,
        payload: ByteArray,
        action: String
    ) {
        // A MeasurementsData request gets the paired-id handling in requestWithTimeout when a send
        // times out.
        getCoroutineScope().launch {
            requestWithTimeout(
                DFXRequestMeasurementData(
                    measurementID,
                    payload,
                    action
                ),
                ADD_MEASUREMENT_DATA_REQUEST_TIMEOUT_DELAY
            )
        }
    }

    /* ---------------------- Update the new network status -----------------------*/
    @Synchronized
    fun updateNetworkStatus(isNetworkAvailable: Boolean, isInitialStatus: Boolean = false) {
        // check if network is back to normal, reconnect to websocket
        if (!isInitialStatus && !isCurrentNetworkAvailable && isNetworkAvailable) {
            // Only a change from unavailable to available after the initial report reconnects;
            // repeated true reports and the first report just store the status.
            AnuLogUtil.w(TAG, "Network back to normal!")
            if (shouldReconnectWebsocket) {
                tryConnect()
            }
        }
        isCurrentNetworkAvailable = isNetworkAvailable
    }

    private fun updateAndRecordMeasurementDataRequestId(request: DFXRequest) {
        // The old id is read before updateRequestId, so the pair holds both ids, the first sent
        // and the one about to be sent.
        val firstRequestId = request.requestId
        request.updateRequestId()
        val secondRequestId = request.requestId
        // record only the first MeasurementsData request Id and the second MeasurementsData request Id to discard
        measurementDataRequestIdQueue = Pair(firstRequestId, secondRequestId)
    }

    private fun assembleTimeoutErrorMessage(request: DFXRequest): ByteBuffer {
        // Shaped like a reply that starts with the request id, followed by 408 and a text, so the
        // listener can read it like a server reply.
        return ByteBuffer.wrap(
            (request.requestId + REQUEST_TIMEOUT_ERROR_CODE.toString() + "Request Timeout Error")
                .toByteArray(StandardCharsets.UTF_8)
        )
    }

    fun cancelAllRequests() {
        // Cancelling the scope makes suspended requests throw CancellationException, which
        // requestWithTimeout catches without calling onDfxError.
        discardedRequestIdList.clear()
        if (coroutineScope?.isActive == true) {
            coroutineScope?.cancel()
            coroutineScope = null
        }
    }

    private fun getCoroutineScope(): CoroutineScope {
        // Creates a new scope after cancelAllRequests or the first use, so request methods work
        // without setupForStartAnalyzing having run.
        if (coroutineScope == null || coroutineScope?.isActive == false) {
            coroutineScope = CoroutineScope(coroutineContext)
        }
        return coroutineScope!!
    }

    companion object {
        private const val TAG = "DeepFXClient"
        /**
         * Counts total send attempts: the loop runs with retryCount 0, 1 and 2, so a request is
         * sent at most three times.
         */
        const val REQUEST_MAX_RETRY_COUNT = 3
        const val REQUEST_TIMEOUT_ERROR_CODE = 408
        const val CREATE_MEASUREMENT_REQUEST_TIMEOUT_DELAY: Long = 15000
        const val SUBSCRIBE_MEASUREMENT_RESULT_REQUEST_TIMEOUT_DELAY: Long = 15000
        const val ADD_MEASUREMENT_DATA_REQUEST_TIMEOUT_DELAY: Long = 15000
        const val WEBSOCKET_CONNECT_MAX_RETRY_COUNT = 8
        private const val WEBSOCKET_RECONNECT_RETRY_DELAY: Long = 5000
        private var instance: DeepFXClient? = null

        @JvmStatic
        @JvmOverloads
        fun getInstance(
            webSockClient: WebSockClient = WebSockClient()
        ): DeepFXClient {

            // The webSockClient argument is used only by the first call; later calls return the
            // existing instance and ignore it.
            if (instance == null) {
                instance = DeepFXClient(
                    webSockClient
                )
            }
            return instance!!
        }

        fun getChunkResultIdentifier(): String {
            // Gives "0000000523", 10 characters, the length getIdFromResponseBuffer reads from
            // each reply.
            return "0000000" + Action.ChunkResults.value()
        }
    }

    /*---------------------------------------------------------------------*/
    /* --------------------- functions for coroutine------------------ */

    internal suspend fun requestWithTimeout(
        request: DFXRequest, timeout: Long
    ) {
        // Sends the request and waits for its reply, sending again on each timeout. It delivers
        // either the reply or a synthetic 408 buffer to the listener, and on an exception it
        // reports onDfxError unless the exception is a cancellation.
        AnuLogUtil.d(TAG, "requestWithTimeout requestId: " + request.requestId)
        var response: ByteBuffer? = null
        var retryCount = 0
        // Held for all attempts, so a later request cannot replace the interceptor while this one
        // waits.
        requestMutex.withLock {
            try {
                while (response == null && retryCount < REQUEST_MAX_RETRY_COUNT) {
                    // Returns null on timeout, which is the only way the loop continues.
                    response = withTimeoutOrNull(timeout) {
                        AnuLogUtil.d(
                            TAG,
                            "Sending request with requestId: ${request.requestId}, actionId: ${request.actionId}, retryCount=${retryCount}"
                        )
                        sendRequestWithCoroutine(request)
                    }
                    if (response == null) {
                        AnuLogUtil.w(
                            TAG,
                            "Sending request with requestId:${request.requestId} timeout, retrying request retryCount=${retryCount}"
                        )
                        if (request.actionId == Action.MeasurementsData.value()) {
                            // Measurement Data request has one additional chance to retry
                            updateAndRecordMeasurementDataRequestId(request)

                        } else {
                            // other requests should discard the timeout requestId first and change a new one for the new request
                            discardedRequestIdList.add(request.requestId)
                            request.updateRequestId()
                        }
                        retryCount++
                    }
                }
            } catch (e: Exception) {
                AnuLogUtil.e(
                    TAG,
                    "requestWithTimeout exception: " + e.message + ", stop requestId: " + request.requestId
                )
                // Cancellation comes from cancelAllRequests or a scope replacement and is not an
                // error for the listener.
                if (e !is CancellationException) {
                    listener?.onDfxError(e)
                }
                return
            }
        }

        // Reached with a null response only after REQUEST_MAX_RETRY_COUNT timeouts.
        if (response == null) {
            val errorBuffer = assembleTimeoutErrorMessage(request);
            listener?.onDfxMessage(errorBuffer)
        } else {
            listener?.onDfxMessage(response)
        }
    }

    private suspend fun sendRequestWithCoroutine(request: DFXRequest): ByteBuffer =
        suspendCancellableCoroutine { continuation ->
            webSocketMessageInterceptor =
                object : WebSocketMessageInterceptor {
                    override fun onMessage(byteBuffer: ByteBuffer) {
                        if (continuation.isActive) {
                            continuation.resume(byteBuffer)
                        }
                    }
                }
            webSockClient.send(request.byteArray)
        }

    // the first 10 characters of a response hold its request id
    private fun getIdFromResponseBuffer(message: ByteBuffer): String {
        // Reads from a slice so the caller's buffer keeps its position and is passed on whole; the
        // full buffer is decoded as UTF-8 and substring throws if fewer than 10 characters result.
        return message.slice()
            .run {
                ByteArray(remaining()).apply {
                    get(this)
                }
            }
            .let { String(it, StandardCharsets.UTF_8) }
            .substring(0, 10)
    }

    /**
     * Numeric action ids; toByteArray writes an id and a space, as in "506 ".
     */
    enum class Action(private val value: Int) {
        CreateMeasurements(504),

        SubscribeMeasurementsResults(510),

        MeasurementsData(506),
        ChunkResults(523);

        // action id followed by a space
        fun toByteArray(): ByteArray {
            return "$value ".toByteArray(StandardCharsets.UTF_8)
        }

        fun value(): Int {
            return value
        }
    }

    /*---------------------------------------------------------------------*/

    interface Listener {
        /**
         * onDfxMessage receives chunk results, request replies and synthetic 408 timeout buffers.
         */
        fun onDfxError(ex: Exception)
        fun onDfxMessage(bytes: ByteBuffer)
        fun onDfxConnect()
        fun onDfxDisconnect(code: Int, reason: String, remote: Boolean)
    }

    interface WebSocketMessageInterceptor {
        /**
         * Set by sendRequestWithCoroutine to resume the pending request with the next reply that
         * is not discarded.
         */
        fun onMessage(byteBuffer: ByteBuffer)
    }
}
