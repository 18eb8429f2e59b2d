package com.velsaren.monitor.feature.measure

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.PulseListLoader
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.Manifest
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.edit
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.WAIT_LIMIT
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.activity.MeasurePulseActivity
import com.velsaren.monitor.stubs.FrontCamera
import com.velsaren.monitor.waitFor
import com.tools.pay.PaySdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/** A finger measurement over the back camera's frames (the camera stand-in playing an image sequence). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasurePulseTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clear() {
        ShadowChoreographer.setPaused(false)
        System.clearProperty("camera.frames")
        ProcessCameraProvider.shutdown().get()
        runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }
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
    fun fingerPulsingAt75IsSavedAndReported() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder2.appContext = app
        PaySdk.initContext(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // A complete profile: the report follows the analysis without the profile sheet.
        PrefsHelper.getSharedPrefs().edit { putInt("user_gender", 1).putInt("user_age", 40).putInt("user_height", 175).putInt("user_weight", 70) }
        // The phone's back camera (the stand-in), bound by the measuring screen, sees the finger.
        ProcessCameraProvider.configureInstance(FrontCamera.config())
        System.setProperty("camera.frames", fingerFrames(75).path)
        // Frames drawn on the clock, so animations take their time as the camera does.
        ShadowChoreographer.setPaused(true)

        val controller = Robolectric.buildActivity(MeasurePulseActivity::class.java).setup()
        val activity = controller.get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_measure_pulse) as NavHostFragment).navController
        assertEquals(R.id.measure_pulse_guide_fragment, nav.currentDestination!!.id)
        activity.findViewById<View>(R.id.measure_continue).performClick()

        // The camera's pace: the main clock moves with the frames until the beats are counted and
        // analysed, some 20 s of both clocks: twice the usual bound.
        waitFor(Duration.ofMillis(20), pauseMillis = 20, limit = WAIT_LIMIT.multipliedBy(2)) { nav.currentDestination!!.id == R.id.health_report_fragment }
        assertEquals(R.id.health_report_fragment, nav.currentDestination!!.id)
        val rows = { runBlocking(Dispatchers.IO) { PulseListLoader().invoke() as List<*> } }
        waitFor { rows().isNotEmpty() }
        val saved = rows().single() as Pulse
        assertEquals(75.0, saved.pulse.toDouble(), 4.0)
        assertEquals("${saved.pulse}", activity.findViewById<TextView>(R.id.hr_value).text.toString())
        // Closing the screen stops the camera's frames.
        controller.pause().stop().destroy()
    }
}
