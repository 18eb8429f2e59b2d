/*
 * Tests the blood-oxygen view model by building uniform synthetic camera frames and feeding them
 * through processFrame as a sine-shaped pulse. After each batch the main looper is drained so
 * posted LiveData values are current before the assertions run. frame turns one RGB colour into a
 * single Y, U and V value and fills a 64x48 luma plane and two 32x24 chroma planes with them.
 * pulse scales each channel by 1 + swing × sin for every frame. The tests cover the SpO2 reading
 * taken from red against blue or green, the pause on a dark frame, and that a new measurement
 * after stop does not reuse the earlier readings.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.trendmarker.ProcessingState
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Looper
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.nio.ByteBuffer
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BloodOxygenViewModelTest {

    /** A uniform 64x48 YUV_420_888 camera frame of one colour. */
    private fun frame(r: Double, g: Double, b: Double): ImageProxy {
        // These are the full-range BT.601 (JFIF) RGB-to-YCbCr equations. For r=200, g=40, b=70, y
        // = 59.8 + 23.48 + 7.98 = 91.26, which rounds to 91. coerceIn keeps each value within
        // 0..255 before toByte, so values over 127 become negative signed bytes.
        val y = (0.299 * r + 0.587 * g + 0.114 * b).roundToInt().coerceIn(0, 255).toByte()
        val u = (128 - 0.168736 * r - 0.331264 * g + 0.5 * b).roundToInt().coerceIn(0, 255).toByte()
        val v = (128 + 0.5 * r - 0.418688 * g - 0.081312 * b).roundToInt().coerceIn(0, 255).toByte()
        // The chroma planes are half the width and half the height of luma, as 4:2:0 subsampling
        // requires. Each row stride equals its plane width, so the rows are packed with no
        // padding.
        val planes = listOf(ByteArray(64 * 48) { y } to 64, ByteArray(32 * 24) { u } to 32, ByteArray(32 * 24) { v } to 32)
        // The pixel data lives only in this Image. The proxy's own getPlanes and getImageInfo
        // throw, so the pixels can be reached only through getImage.
        val image = object : Image() {
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getWidth() = 64
            override fun getHeight() = 48
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes(): Array<Plane> = Array(3) { i ->
                object : Plane() {
                    override fun getRowStride() = planes[i].second
                    override fun getPixelStride() = 1
                    // Each call wraps the array again, so every read starts at position zero.
                    override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(planes[i].first)
                }
            }
            override fun close() = Unit
        }
        return object : ImageProxy {
            override fun close() = Unit
            override fun getCropRect() = Rect(0, 0, 64, 48)
            override fun setCropRect(rect: Rect?) = Unit
            override fun getFormat() = ImageFormat.YUV_420_888
            override fun getHeight() = 48
            override fun getWidth() = 64
            override fun getPlanes(): Array<ImageProxy.PlaneProxy> = error("unused")
            override fun getImageInfo(): ImageInfo = error("unused")
            override fun getImage() = image
        }
    }

    /** Feeds a finger pulse at 1 Hz (30 frames a second): each channel swings by its given share. */
    private fun pulse(viewModel: BloodOxygenViewModel, frames: Int, r: Double, g: Double, b: Double, swing: DoubleArray) {
        repeat(frames) { i ->
            val s = sin(2 * Math.PI * i / 30.0)
            viewModel.processFrame(frame(r * (1 + swing[0] * s), g * (1 + swing[1] * s), b * (1 + swing[2] * s)))
        }
        // Idling runs whatever was posted to the main looper, so the LiveData values reflect every
        // frame fed in.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The ratio of the red and blue (or green, when blue is too dark) pulses gives SpO2 by each channel's calibration. */
    @Test
    fun computesSpO2FromTheBlueOrGreenPulse() {
        val blue = BloodOxygenViewModel()
        // Red swings 4 %, blue 8 %: ratio 0.5, so 110 - 25 * 0.5 = 97.5.
        pulse(blue, 300, 200.0, 40.0, 70.0, doubleArrayOf(0.04, 0.0, 0.08))
        assertEquals(ProcessingState.RUNNING, blue.stateLive.value)
        // The reading is parsed as an integer. A margin of 2 around 97 covers the expected 97.5
        // and its rounding.
        assertTrue(blue.oxygenText.value, abs(blue.oxygenText.value!!.toInt() - 97) <= 2)

        val green = BloodOxygenViewModel()
        // No blue light: red 6 %, green 6 %: ratio 1, so 104 - 18 = 86.
        pulse(green, 300, 200.0, 60.0, 0.0, doubleArrayOf(0.06, 0.06, 0.0))
        assertTrue(green.oxygenText.value, abs(green.oxygenText.value!!.toInt() - 86) <= 2)

        green.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProcessingState.END, green.stateLive.value)
        // After stop, result holds the same number as the last displayed reading.
        assertEquals(green.oxygenText.value!!.toInt(), green.result)
    }

    /** A dark frame pauses a running measurement and clears its history, so stopping then fails. */
    @Test
    fun fingerLossPausesAndStopWithoutReadingsFails() {
        val viewModel = BloodOxygenViewModel()
        // Grey 30,30,30 gives y = 30. Ten such dark frames leave the state at NONE, so no
        // measurement starts.
        pulse(viewModel, 10, 30.0, 30.0, 30.0, doubleArrayOf(0.0, 0.0, 0.0))
        assertEquals(ProcessingState.NONE, viewModel.stateLive.value)

        pulse(viewModel, 200, 200.0, 40.0, 70.0, doubleArrayOf(0.04, 0.0, 0.08))
        // A single dark frame after 200 pulsing frames is enough to move a running measurement to
        // PAUSED.
        pulse(viewModel, 1, 30.0, 30.0, 30.0, doubleArrayOf(0.0, 0.0, 0.0))
        assertEquals(ProcessingState.PAUSED, viewModel.stateLive.value)

        viewModel.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProcessingState.FAILED, viewModel.stateLive.value)
        assertNull(viewModel.result)
    }

    /** A measurement stopped before its first reading fails, whatever the stopped one before it read. */
    @Test
    fun aMeasurementAfterAStoppedOneReadsOnlyItsOwnPulse() {
        val viewModel = BloodOxygenViewModel()
        pulse(viewModel, 300, 200.0, 40.0, 70.0, doubleArrayOf(0.04, 0.0, 0.08))
        viewModel.stop()
        // Twenty frames are less than one beat-second of data after the first stop. FAILED below
        // shows that the earlier 300 frames were not counted.
        pulse(viewModel, 20, 200.0, 40.0, 70.0, doubleArrayOf(0.04, 0.0, 0.08))
        viewModel.stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ProcessingState.FAILED, viewModel.stateLive.value)
        assertNull(viewModel.result)
    }
}
