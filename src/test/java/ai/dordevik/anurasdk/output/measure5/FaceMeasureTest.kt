package ai.dordevik.anurasdk.output.measure5

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.facetracking.AutoFocusState
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.stubs.CameraFrameFeed
import com.velsaren.monitor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/** Frames of a face in front of a grey wall whose skin colour pulses at [bpm] (30 frames a second); no face when bpm is 0. */
fun faceFrames(dir: File, bpm: Int): File {
    val frames = if (bpm == 0) 1 else 30 * 60 / bpm
    for (i in 0 until frames) {
        val level = sin(2 * PI * i / frames)
        val image = BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB)
        val skin = (200 shl 16) or ((150 * (1 + 0.04 * level)).toInt() shl 8) or 120
        for (x in 0 until 60) for (y in 0 until 80) {
            val face = bpm > 0 && x in 10..50 && y in 8..72
            image.setRGB(x, y, if (face) skin else 0x5A5A5A)
        }
        ImageIO.write(image, "png", File(dir, "%03d.png".format(i)))
    }
    return dir
}

/** The on-device face analysis over camera frames (the camera stand-in playing an image sequence). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaceMeasureTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clear() {
        System.clearProperty("camera.frames")
    }

    /** Runs the analysis over the frames, the main looper's clock going four times as fast as the camera's. */
    private fun measure(bpm: Int, until: (MeasureViewModel) -> Boolean): MeasureViewModel {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        System.setProperty("camera.frames", faceFrames(folder.newFolder(), bpm).path)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val vm = MeasureViewModel()
        vm.prepareAnalyzer()
        CameraFrameFeed.start(activity, Executors.newSingleThreadExecutor(), vm.faceAnalyzer)
        waitFor(Duration.ofMillis(80), pauseMillis = 20) { until(vm) }
        // The camera stops with its activity.
        controller.destroy()
        return vm
    }

    @Test
    fun faceWhoseSkinPulsesAt72GivesAHeartRateOf72() {
        val vm = measure(72) { it.stageLiveData.value == AutoFocusState.END }
        assertEquals(AutoFocusState.END, vm.stageLiveData.value)
        assertEquals(72f, vm.resultFlow.value!!.heartRate, 3f)
    }

    @Test
    fun withoutAFaceNoMeasurementStarts() {
        var frames = 0
        val vm = measure(0) { frames++ > 150 }
        assertFalse(vm.resultLiveData.value?.faceDetected ?: false)
        assertEquals(AutoFocusState.NONE, vm.stageLiveData.value)
    }
}
