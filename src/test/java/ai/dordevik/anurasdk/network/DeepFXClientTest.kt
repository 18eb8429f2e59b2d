/*
 * Talks to a local MeasurementCloudServer through the DeepFXClient singleton, with the WebSocket
 * address redirected before each test and the connection dropped after it. The listener decodes
 * each binary message as UTF-8 text into a queue. next reads that queue and throws if nothing
 * arrives within WAIT_LIMIT. Each message is read as a fixed header followed by a JSON body. The
 * first 10 characters end in the action number, the next three hold a code, and the body starts at
 * index 13, as the substring calls show.
 */
package ai.dordevik.anurasdk.network

import ai.dordevik.anurasdk.core.result.parseMeasurementResult
import com.velsaren.monitor.WAIT_LIMIT
import com.velsaren.monitor.waitFor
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
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/** The measurement cloud's WebSocket path: framing, request ids, chunk results pushed back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepFXClientTest {
    private lateinit var server: MeasurementCloudServer
    private val messages = LinkedBlockingQueue<String>()
    private val listener = object : DeepFXClient.Listener {
        override fun onDfxError(ex: Exception) {}
        override fun onDfxMessage(bytes: ByteBuffer) {
            // slice() lets decoding advance its own position and leaves the caller's buffer
            // position unchanged.
            messages.add(StandardCharsets.UTF_8.decode(bytes.slice()).toString())
        }
        override fun onDfxConnect() {}
        override fun onDfxDisconnect(code: Int, reason: String, remote: Boolean) {}
    }

    @Before
    fun setUp() {
        server = MeasurementCloudServer(0)
        DeepAffexDataSpec.WS_SERVER = "ws://127.0.0.1:${server.port}"
    }

    @After
    fun tearDown() {
        DeepFXClient.getInstance().disconnect()
        server.close()
    }

    private fun client(): DeepFXClient = DeepFXClient.getInstance().apply {
        setTokenAuthorisation("token")
        setupForStartAnalyzing(listener)
        // The client is handed back only once isConnected holds, so the first request goes out
        // over an open connection.
        waitFor { isConnected }
    }

    /**
     * The !! turns a poll that timed out into a NullPointerException, which fails the test.
     */
    private fun next(): String = messages.poll(WAIT_LIMIT.seconds, TimeUnit.SECONDS)!!

    @Test
    fun createsMeasurementAndGetsHeartRateOfTheSentSignal() {
        val client = client()
        client.createMeasurement("study", null, 0)
        val created = next()
        assertTrue(created.substring(0, 10).endsWith("504"))
        assertEquals("200", created.substring(10, 13))
        val id = JSONObject(created.substring(13)).getString("ID")

        client.subscribeMeasurementsResults(id)
        // Subscribing is answered under action 510, just as creating a measurement is answered
        // under 504.
        assertTrue(next().substring(0, 10).endsWith("510"))

        // 72 beats a minute: 1.2 Hz on the green channel, 5 s at 30 fps.
        val green = JSONArray()
        for (i in 0 until 150) green.put(120 + 2 * sin(2 * PI * 1.2 * i / 30.0))
        val chunk = JSONObject().put("fps", 30.0).put("chunk", 0)
            .put("channels", JSONObject().put("R", green).put("G", green).put("B", green))
        client.sendMeasurementsData(id, chunk.toString().toByteArray(), "FIRST::PROCESS")

        // Two messages follow the data, the request's answer and the pushed chunk result, in
        // either order. Both are read, and the pushed one is picked out by its prefix.
        val answers = listOf(next(), next())
        val pushed = answers.first { it.startsWith(DeepFXClient.getChunkResultIdentifier()) }
        val results = parseMeasurementResult(pushed.substring(13))
        assertEquals(0, results.chunkOrder)
        assertTrue("heart rate ${results.heartRate}", abs(results.heartRate - 72) <= 2)
    }

    @Test
    fun chunksSentBackToBackAreEachAnswered() {
        val client = client()
        client.createMeasurement("study", null, 0)
        val id = JSONObject(next().substring(13)).getString("ID")
        for (order in 0..1) {
            val green = JSONArray()
            // The index order*150+i keeps the sine continuous, so chunk 1's first sample falls at
            // t = 5 s.
            for (i in 0 until 150) green.put(120 + 2 * sin(2 * PI * 1.2 * (order * 150 + i) / 30.0))
            val chunk = JSONObject().put("fps", 30.0).put("chunk", order)
                .put("channels", JSONObject().put("R", green).put("G", green).put("B", green))
            client.sendMeasurementsData(id, chunk.toString().toByteArray(), "CHUNK::PROCESS")
        }
        // The answers to the two requests, not the results pushed under the chunk results id.
        val answered = generateSequence { next() }.filter { !it.startsWith(DeepFXClient.getChunkResultIdentifier()) }
            .take(2).map { JSONObject(it.substring(13)).getInt("ChunkOrder") }.toSet()
        // Comparing sets accepts the two answers in either order.
        assertEquals(setOf(0, 1), answered)
    }
}
