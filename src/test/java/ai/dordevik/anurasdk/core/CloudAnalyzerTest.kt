/*
 * Runs a CloudAnalyzer against a local MeasurementCloudServer, with the SDK's WebSocket address
 * pointed at it before each test. The listener turns measurement creation, per-chunk results and
 * errors into events on one queue and raises a flag when analysis finishes. nextResult drains that
 * queue until a result arrives, and fails on an error or when WAIT_LIMIT runs out. Chunks are
 * synthetic 30 fps sine signals whose frequency sets the expected heart rate. tearDown disconnects
 * the shared DeepFXClient singleton before closing the core and the server, so no connection
 * carries over into the next test.
 */
package ai.dordevik.anurasdk.core

import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.network.DeepAffexDataSpec
import ai.dordevik.anurasdk.network.DeepFXClient
import ai.dordevik.dfx.ChunkPayload
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.WAIT_LIMIT
import dfxcloud.MeasurementCloudServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/**
 * The cloud side of a measurement: chunks sent as they come (those before the measurement exists
 * wait for it), results handed back per chunk, the last chunk closing the analysis.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudAnalyzerTest {
    private lateinit var server: MeasurementCloudServer
    private lateinit var core: Core
    /**
     * Holds mixed events: the string "created", a Pair of results and chunk count, or an
     * AnuraError.
     */
    private val events = LinkedBlockingQueue<Any>()
    /**
     * Volatile because onFinishAnalyzing may run on a thread other than the one that asserts the
     * flag.
     */
    @Volatile private var finished = false
    private val listener = object : CloudAnalyzerListener {
        override fun onStartAnalyzing() {}
        override fun onFinishAnalyzing() { finished = true }
        override fun onMeasurementCreated(measurementId: String) { events.add("created") }
        override fun onResult(result: AnalyzerResult) {}
        override fun onResult(result: AnalyzerResult2) {}
        override fun onResult(measurementResults: MeasurementResults, numberOfChunks: Int) {
            events.add(measurementResults to numberOfChunks)
        }
        override fun onError(error: AnuraError) { events.add(error) }
    }

    @Before
    fun setUp() {
        // Port 0 lets the server take a free port, which is read back through server.port for the
        // address.
        server = MeasurementCloudServer(0)
        DeepAffexDataSpec.WS_SERVER = "ws://127.0.0.1:${server.port}"
        core = Core.createAnuraCore(ApplicationProvider.getApplicationContext())
    }

    @After
    fun tearDown() {
        DeepFXClient.getInstance().disconnect()
        core.close()
        server.close()
    }

    private fun chunk(number: Int, of: Int, bpm: Double): ChunkPayload {
        val green = JSONArray()
        // 150 samples make 5 s at 30 fps, and the index number*150+i keeps the sine continuous
        // across chunks, so chunk 1 starts at t = 5 s. At 66 bpm the frequency is 1.1 Hz, with
        // amplitude 2 around 120.
        for (i in 0 until 150) green.put(120 + 2 * sin(2 * PI * bpm / 60 * (number * 150 + i) / 30.0))
        val json = JSONObject().put("fps", 30.0).put("chunk", number)
            .put("channels", JSONObject().put("R", green).put("G", green).put("B", green))
        return ChunkPayload(1, number * 150L, number * 150L + 149, number.toLong(), of.toLong(), 0, number * 5L,
            number * 5L + 5, 5f, json.toString().toByteArray(), ByteArray(0))
    }

    @Suppress("UNCHECKED_CAST")
    private fun nextResult(): Pair<MeasurementResults, Int> {
        // One deadline covers the whole wait: each poll gets only the time that remains, so
        // skipped "created" events do not extend it.
        val end = System.nanoTime() + WAIT_LIMIT.toNanos()
        while (true) {
            // Once the deadline has passed, the remaining time is zero or negative and poll
            // returns null at once.
            val event = events.poll(end - System.nanoTime(), TimeUnit.NANOSECONDS) ?: throw AssertionError("no result")
            if (event is Pair<*, *>) return event as Pair<MeasurementResults, Int>
            if (event is AnuraError) throw AssertionError("error $event")
        }
    }

    @Test
    fun chunksBeforeAndAfterTheMeasurementExistsAllComeBackWithTheHeartRate() {
        val analyzer = CloudAnalyzer.createCloudAnalyzer(core, DeepFXClient.getInstance(), listener)
        assertEquals(AnuraError.Core.OK, analyzer.startAnalyzing("token", "study"))
        // Sent at once, before the cloud has answered the creation: it waits for the measurement id.
        analyzer.onChunkPayloadReceived(chunk(0, 2, 66.0), DeepFXCollectorless)
        // Chunk 0 comes back with its own order, even though it was sent before the measurement
        // existed.
        assertEquals(0, nextResult().first.chunkOrder)
        analyzer.onChunkPayloadReceived(chunk(1, 2, 66.0), DeepFXCollectorless)
        val (last, numberOfChunks) = nextResult()
        assertEquals(1, last.chunkOrder)
        assertEquals(2, numberOfChunks)
        assertTrue("heart rate ${last.heartRate}", abs(last.heartRate - 66) <= 2)
        // The finish flag must already be set by the time the last chunk's result has been taken.
        assertTrue(finished)
    }

    @Test
    fun noStudyIsRefusedAndStoppedAnalyzerSendsNothing() {
        val analyzer = CloudAnalyzer.createCloudAnalyzer(core, DeepFXClient.getInstance(), listener)
        // An empty study is refused without breaking the analyzer, and a later valid start still
        // succeeds.
        assertEquals(AnuraError.Core.INVALID_INPUT, analyzer.startAnalyzing("token", ""))
        assertEquals(AnuraError.Core.OK, analyzer.startAnalyzing("token", "study"))
        assertEquals(AnuraError.Core.OK, analyzer.stopAnalyzing())
        analyzer.onChunkPayloadReceived(chunk(0, 1, 66.0), DeepFXCollectorless)
        // Only the first event within two seconds is checked, and it must not be a result.
        assertEquals(null, events.poll(2, TimeUnit.SECONDS)?.takeIf { it is Pair<*, *> })
    }

    private companion object {
        /** The analyzer does not read the collector; no collector exists without a DFX licence. */
        val DeepFXCollectorless = ai.dordevik.dfx.Collector(0)
    }
}
