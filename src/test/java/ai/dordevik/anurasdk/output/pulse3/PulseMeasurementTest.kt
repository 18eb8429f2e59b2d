package ai.dordevik.anurasdk.output.pulse3

import ai.dordevik.anurasdk.output.trendmarker.ProcessingState
import android.app.Application
import android.os.Looper
import androidx.camera.core.Preview
import androidx.fragment.app.FragmentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/** A finger measurement over camera frames (the camera stand-in playing an image sequence). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PulseMeasurementTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clear() {
        System.clearProperty("camera.frames")
    }

    /** One beat of a fingertip over the lit lens at 30 frames a second: the frame's level pulses. */
    private fun fingerFrames(bpm: Int): File {
        val dir = folder.newFolder("frames")
        val frames = 30 * 60 / bpm
        for (i in 0 until frames) {
            val level = 1 + 0.08 * sin(2 * PI * i / frames)
            val image = BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB)
            val rgb = ((200 * level).toInt() shl 16) or ((40 * level).toInt() shl 8) or (20 * level).toInt()
            for (x in 0 until 32) for (y in 0 until 24) image.setRGB(x, y, rgb)
            ImageIO.write(image, "png", File(dir, "%03d.png".format(i)))
        }
        return dir
    }

    @Test
    fun fingerPulsingAt75GivesAPulseOf75() {
        System.setProperty("camera.frames", fingerFrames(75).path)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = PulseViewModel()
        vm.startCamera(activity, Preview.SurfaceProvider { })
        val end = System.currentTimeMillis() + 60_000
        while (vm.measureState.value != ProcessingState.GENERATING && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        assertEquals(ProcessingState.GENERATING, vm.measureState.value)
        assertEquals(75.0, vm.pulse!!.pulse.toDouble(), 4.0)
    }
}
