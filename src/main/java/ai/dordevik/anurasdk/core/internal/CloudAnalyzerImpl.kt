/*
 * Bridges the DFX pipe and the cloud client. startAnalyzing registers this object with the client
 * and asks for a new measurement. Chunk payloads that arrive from the DFX pipe before the creation
 * response are kept, then sent in order once the id comes back through onDfxMessage. Each response
 * is split into request id, status and body, then routed to result parsing, measurement creation
 * or error mapping. startAnalyzing, stopAnalyzing, onChunkPayloadReceived and onMeasurementCreated
 * share the object's lock.
 */
package ai.dordevik.anurasdk.core.internal

import ai.dordevik.anurasdk.core.CloudAnalyzer
import ai.dordevik.anurasdk.core.CloudAnalyzerListener
import ai.dordevik.anurasdk.core.Core
import ai.dordevik.anurasdk.core.result.parseMeasurementResult
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.network.DFXAPIError
import ai.dordevik.anurasdk.network.DeepAffexAPIObject
import ai.dordevik.anurasdk.network.DeepFXClient
import ai.dordevik.anurasdk.network.MeasurementCreateResponse
import ai.dordevik.anurasdk.utils.AnuLogUtil
import ai.dordevik.dfx.ChunkPayload
import ai.dordevik.dfx.Collector
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

/**
 * Creates a measurement on the cloud, subscribes to its chunk results and sends each chunk payload
 * with the action its place in the measurement calls for. Payloads that come before the
 * measurement exists wait in [pending].
 */
internal class CloudAnalyzerImpl(
    private val core: Core,
    private val client: DeepFXClient,
    private val listener: CloudAnalyzerListener
) : CloudAnalyzer, DeepFXClient.Listener {
    private var measurementId: String? = null
    private var analyzing = false
    private var numberOfChunks = 0
    private val pending = ArrayList<ChunkPayload>()

    override fun startAnalyzing(accessToken: String?, urlAddition: String?): AnuraError =
        startAnalyzing(accessToken, urlAddition, null, 0)

    override fun startAnalyzing(accessToken: String?, urlAddition: String?, customScoresAPIURL: String?): AnuraError =
        startAnalyzing(accessToken, urlAddition, customScoresAPIURL, 0)

    @Synchronized
    override fun startAnalyzing(
        accessToken: String?,
        urlAddition: String?,
        customScoresAPIURL: String?,
        measurementFlag: Int
    ): AnuraError {
        // Without a study id, nothing is reset or sent.
        if (urlAddition.isNullOrEmpty()) {
            AnuLogUtil.e(TAG, "Can not start analyzing without a study id")
            return AnuraError.Core.INVALID_INPUT
        }
        // An id or payloads left from an earlier run must not carry over into the new measurement.
        measurementId = null
        pending.clear()
        analyzing = true
        if (!accessToken.isNullOrEmpty()) {
            client.setTokenAuthorisation(accessToken)
        }
        // The client is set up with this listener before the create request, so the response
        // reaches onDfxMessage.
        client.setupForStartAnalyzing(this)
        client.createMeasurement(urlAddition, null, measurementFlag)
        listener.onStartAnalyzing()
        return AnuraError.Core.OK
    }

    @Synchronized
    override fun stopAnalyzing(): AnuraError {
        analyzing = false
        measurementId = null
        pending.clear()
        client.cleanupForStopAnalyzing()
        return AnuraError.Core.OK
    }

    @Synchronized
    override fun onChunkPayloadReceived(chunkPayload: ChunkPayload, dfxCollector: Collector) {
        // Payloads after stopAnalyzing, or before any start, are dropped.
        if (!analyzing) return
        numberOfChunks = chunkPayload.numberChunks.toInt()
        val id = measurementId
        if (id == null) pending.add(chunkPayload) else send(id, chunkPayload)
        // For example, with numberChunks 6 the chunk numbered 5 is the last. onFinishAnalyzing
        // fires then, even if that chunk is still waiting in pending.
        if (chunkPayload.chunkNumber >= chunkPayload.numberChunks - 1) {
            listener.onFinishAnalyzing()
        }
    }

    private fun send(id: String, payload: ChunkPayload) {
        // The first test wins, so a one-chunk measurement sends its only chunk as FIRST::PROCESS.
        val action = when {
            payload.chunkNumber == 0L -> "FIRST::PROCESS"
            payload.chunkNumber >= payload.numberChunks - 1 -> "LAST::PROCESS"
            else -> "CHUNK::PROCESS"
        }
        client.sendMeasurementsData(id, payload.payload, action)
    }

    /** A response is the 10-character request id, a 3-digit status, then the JSON body. */
    override fun onDfxMessage(bytes: ByteBuffer) {
        // Decoding a slice leaves the caller's buffer position untouched.
        val text = StandardCharsets.UTF_8.decode(bytes.slice()).toString()
        if (text.length < 13) return
        val requestId = text.substring(0, 10)
        // A status that is not a number becomes 0 and is then reported as an error.
        val status = text.substring(10, 13).toIntOrNull() ?: 0
        val body = text.substring(13)
        try {
            if (status != 200) {
                listener.onError(errorOf(status, body))
                return
            }
            when {
                requestId == DeepFXClient.getChunkResultIdentifier() ->
                    listener.onResult(parseMeasurementResult(body), numberOfChunks)
                requestId.endsWith(DeepFXClient.Action.CreateMeasurements.value().toString()) ->
                    onMeasurementCreated(DeepAffexAPIObject.fromByteArray(body.toByteArray(), MeasurementCreateResponse::class.java).id)
            }
        } catch (e: Exception) {
            AnuLogUtil.e(TAG, "Can not read the response of $requestId", e)
            listener.onError(AnuraError.Network.DFX_GENERAL_ERROR)
        }
    }

    @Synchronized
    private fun onMeasurementCreated(id: String) {
        // A creation response that arrives after stopAnalyzing is ignored.
        if (!analyzing) return
        measurementId = id
        listener.onMeasurementCreated(id)
        client.subscribeMeasurementsResults(id)
        // Waiting payloads go out in arrival order, after the subscription to results.
        pending.forEach { send(id, it) }
        pending.clear()
    }

    private fun errorOf(status: Int, body: String): AnuraError {
        if (status == DeepFXClient.REQUEST_TIMEOUT_ERROR_CODE) return AnuraError.Network.DFX_REQUEST_TIMEOUT
        val code = try {
            DeepAffexAPIObject.fromByteArray(body.toByteArray(), DFXAPIError::class.java).code
        } catch (e: Exception) {
            ""
        }
        // The code text is tested in this order. An unreadable body gives an empty code and so the
        // general error.
        return when {
            code.contains("TOKEN_EXPIRED") -> AnuraError.Network.LICENSE_TOKEN_EXPIRED
            code.contains("INVALID_TOKEN") -> AnuraError.Network.LICENSE_TOKEN_INVALID
            code.contains("LICENSE_EXPIRED") -> AnuraError.Network.LICENSE_EXPIRED
            code.contains("VALIDATION") -> AnuraError.Network.DFX_VALIDATION_ERROR
            else -> AnuraError.Network.DFX_GENERAL_ERROR
        }
    }

    override fun onDfxError(ex: Exception) {
        listener.onError(AnuraError.Network.DFX_GENERAL_ERROR)
    }

    override fun onDfxConnect() {}

    override fun onDfxDisconnect(code: Int, reason: String, remote: Boolean) {
        // A disconnect outside a run is not reported.
        if (analyzing) listener.onError(AnuraError.Network.DFX_DISCONNECTED_ERROR)
    }

    companion object {
        private const val TAG = "CloudAnalyzer"
    }
}
