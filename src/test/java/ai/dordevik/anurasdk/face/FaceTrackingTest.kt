/*
 * Drives a face tracker pipe backed by MediaPipeFaceTracker with synthetic RGBA frames, 640 pixels
 * wide and 480 tall. A sink pipe records each frame's faces map. Tracker callbacks go into one
 * string queue and the sink's maps into another, so the test checks both what the tracker reported
 * and what reached the next pipe. Frame timestamps are number*33,333,333 ns, about 30 fps. The
 * session is started before the first frame, and the pipe is closed before the core it was made
 * from.
 */
package ai.dordevik.anurasdk.face

import ai.dordevik.anurasdk.core.AnuraVideoFrame
import ai.dordevik.anurasdk.core.Core
import ai.dordevik.anurasdk.core.FaceTrackerPipeListener
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.core.VideoPipe
import ai.dordevik.anurasdk.core.internal.AnuraVideoFrameImpl
import ai.dordevik.anurasdk.core.internal.VideoPipeImpl
import ai.dordevik.anurasdk.error.AnuraError
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.WAIT_LIMIT
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.nio.ByteBuffer
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The face tracker pipe with the SDK's MediaPipe tracker: a face found puts its pose on the frames
 * going on to the DFX pipe; a frame without a face takes it off and is told as "no face".
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceTrackingTest {
    private val format = VideoFormat(VideoFormat.ColorFormat.RGBA, 30, 480, 640)

    /** RGBA pixels: a skin-coloured oval centred at (cx, cy) on blue, or blue only. */
    private fun image(face: Boolean, cx: Int = 320, cy: Int = 240): ByteBuffer {
        // 640*480 pixels of 4 bytes each makes 1,228,800 bytes, stored row by row.
        val bytes = ByteArray(640 * 480 * 4)
        for (y in 0 until 480) for (x in 0 until 640) {
            // The oval has a half-width of 110 px and a half-height of 150 px, so it is taller
            // than wide; (cx+110, cy) lies exactly on its edge.
            val dx = (x - cx) / 110.0
            val dy = (y - cy) / 150.0
            val skin = face && dx * dx + dy * dy <= 1
            val p = (y * 640 + x) * 4
            // The bytes go in R, G, B, A order: skin is (210,150,120), the background is
            // (30,60,160), and alpha is always opaque.
            bytes[p] = (if (skin) 210 else 30).toByte()
            bytes[p + 1] = (if (skin) 150 else 60).toByte()
            bytes[p + 2] = (if (skin) 120 else 160).toByte()
            bytes[p + 3] = 0xff.toByte()
        }
        return ByteBuffer.wrap(bytes)
    }

    @Test
    fun faceFoundGoesOnTheFramesAndAFacelessFrameTakesItOff() {
        val core = Core.createAnuraCore(ApplicationProvider.getApplicationContext())
        val events = LinkedBlockingQueue<String>()
        val pipe = VideoPipe.createFaceTrackerPipe("FaceTrackerPipe", core, format,
            MediaPipeFaceTracker(core.context), object : FaceTrackerPipeListener {
                override fun onFaceDetected(histogramList: List<String>) { events.add("face") }
                override fun onNoFaceDetected() { events.add("none") }
                override fun onFaceTrackerError(error: AnuraError) { events.add("error") }
            })
        val passed = LinkedBlockingQueue<Map<String, ai.dordevik.dfx.Face>>()
        pipe.connect(object : VideoPipeImpl("Sink", core, format) {
            override fun getConfiguration() = null
            override fun onFrameReceived(frame: AnuraVideoFrame) { passed.add(HashMap(frame.faces)) }
        })
        pipe.sessionStarted("session")
        fun send(face: Boolean, number: Long) {
            val frame = core.requestEmptyFrame(format) as AnuraVideoFrameImpl
            // Frame 2, for example, is stamped 66,666,666 ns.
            frame.fill(image(face, 400, 260), number * 33_333_333L, number)
            pipe.onFrameReceived(frame)
        }

        send(true, 0)
        assertEquals("face", events.poll(WAIT_LIMIT.seconds, TimeUnit.SECONDS))
        // The frame on which the face is first found still reaches the sink without faces; the
        // pose appears from the next frame on.
        assertTrue(passed.poll()!!.isEmpty())
        send(true, 1)
        // The tracked face is stored under the key "1".
        val face = passed.poll()!!["1"]!!
        assertTrue(face.poseValid)
        // The oval's middle, (400, 260), within a tenth of the frame.
        assertTrue("x ${face.pose.point.x}", abs(face.pose.point.x - 400) < 64)
        assertTrue("y ${face.pose.point.y}", abs(face.pose.point.y - 260) < 48)

        send(false, 2)
        // Frame 1's answer may still be on its way; the face-less frame's comes after it.
        var event = events.poll(WAIT_LIMIT.seconds, TimeUnit.SECONDS)
        if (event == "face") event = events.poll(WAIT_LIMIT.seconds, TimeUnit.SECONDS)
        assertEquals("none", event)
        // Drops the maps left from earlier frames, so the poll below reads frame 3's.
        passed.clear()
        send(false, 3)
        // Once no face is found, a later face-less frame passes on with an empty faces map.
        assertTrue(passed.poll()!!.isEmpty())
        pipe.close()
        core.close()
    }
}
