/*
 * Runs the blood-oxygen measuring screen in Robolectric over camera frames written as PNG files,
 * then the report and its save, and checks the blood_oxygen table. The camera test configures the
 * camera provider, points it at the frames through system properties and pauses the choreographer.
 * It then waits for the report to be started and compares its extra with the view model's result.
 * The manual test goes through the entry sheet and the wheel picker instead. clear undoes every
 * global setting so none carries into the next test.
 */
package com.velsaren.monitor.feature.bloodoxygen

import ai.dordevik.anurasdk.output.bloodoxygen3.BloodOxygenViewModel
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.report.SdkCore
import android.Manifest
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.contrarywind.view.WheelView
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenDetailActivity
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenMeasureActivity
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenReportActivity
import com.velsaren.monitor.stubs.FrontCamera
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sin

/** A blood-oxygen measurement over camera frames, its report, and the saved row. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BloodOxygenMeasureTest {
    /**
     * The folder and its frames are deleted after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** The measuring screen; destroyed after the test, so the camera's frames stop with it. */
    private var measureScreen: ActivityController<BloodOxygenMeasureActivity>? = null

    @After
    fun clear() {
        // Null in the manual test, which never sets it, so nothing is destroyed there.
        measureScreen?.destroy()
        System.clearProperty("camera.frames")
        System.clearProperty("camera.fps")
        // Waits for the provider's shutdown to finish, so the next test can configure it again.
        ProcessCameraProvider.shutdown().get()
        ShadowChoreographer.setPaused(false)
        // Empties every table, so savedReadings in the next test sees only that test's rows.
        runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }
    }

    /** A lit fingertip over one beat: red swings 4 %, blue 8 % (a ratio of 0.5, about 97 %). */
    private fun fingerFrames(): File {
        val dir = folder.newFolder("frames")
        // Thirty frames cover one sine period; at the 120 fps set below they last 0.25 s.
        for (i in 0 until 30) {
            val s = sin(2 * PI * i / 30)
            val image = BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB)
            // Red (bits 16–23) runs from 192 to 207 and blue (bits 0–7) from 64 to 75, while green
            // stays 40.
            val rgb = ((200 * (1 + 0.04 * s)).toInt() shl 16) or (40 shl 8) or (70 * (1 + 0.08 * s)).toInt()
            // Every pixel of the 32 × 24 frame has the same colour.
            for (x in 0 until 32) for (y in 0 until 24) image.setRGB(x, y, rgb)
            // Zero-padded names, 000 to 029, sort in frame order.
            ImageIO.write(image, "png", File(dir, "%03d.png".format(i)))
        }
        return dir
    }

    private fun savedReadings(): List<Int> = runBlocking(Dispatchers.IO) {
        // Reads the raw table through the open helper, ordered by id so the values come in insert
        // order.
        AppState.db.openHelper.readableDatabase.query("SELECT value_percent FROM blood_oxygen ORDER BY id").use { c ->
            List(c.count) { c.moveToNext(); c.getInt(0) }
        }
    }

    @Test
    fun measurementFromCameraFramesIsReportedAndSaved() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder2.appContext = app
        SdkCore.appContext = app
        // Granted before the screen starts, so it can bind the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The phone's back camera (the stand-in), bound by the measuring screen, sees the finger.
        ProcessCameraProvider.configureInstance(FrontCamera.config())
        System.setProperty("camera.frames", fingerFrames().path)
        System.setProperty("camera.fps", "120")
        // Animation frames move the clock only when the test does, so the measuring seconds follow it.
        ShadowChoreographer.setPaused(true)

        val measure = Robolectric.buildActivity(BloodOxygenMeasureActivity::class.java).also { measureScreen = it }.setup().get()
        val viewModel = ViewModelProvider(measure)[BloodOxygenViewModel::class.java]
        // Each turn moves the main looper's clock by 50 ms, which drives the measuring seconds
        // until the report screen is started.
        waitFor(Duration.ofMillis(50)) { shadowOf(measure).peekNextStartedActivity() != null }
        val report = shadowOf(measure).nextStartedActivity
        assertEquals(BloodOxygenReportActivity::class.java.name, report.component!!.className)
        val spo2 = report.getIntExtra("extra_spo2", 0)
        assertEquals(viewModel.result, spo2)
        // Within 2 of 97; the message shows the value on failure.
        assertTrue("$spo2", abs(spo2 - 97) <= 2)
        assertTrue(measure.isFinishing)

        val reportActivity = Robolectric.buildActivity(BloodOxygenReportActivity::class.java, report).setup().get()
        reportActivity.findViewById<View>(R.id.btn_save).performClick()
        waitFor { reportActivity.isFinishing }
        assertEquals(listOf(spo2), savedReadings())
        // Saving ends the report and opens the detail screen.
        assertEquals(BloodOxygenDetailActivity::class.java.name, shadowOf(reportActivity).nextStartedActivity.component!!.className)
    }

    /** The manual entry sheet: the SpO2 picked on the wheel and the chosen day go to the report, which saves them. */
    @Test
    fun manualEntryIsReportedAndSaved() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppContextHolder2.appContext = app
        SdkCore.appContext = app
        val measure = Robolectric.buildActivity(BloodOxygenMeasureActivity::class.java).setup().get()
        measure.findViewById<View>(R.id.manual_add).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.card_spo2).performClick()
        val picker = ShadowDialog.getLatestDialog()
        picker.findViewById<WheelView>(R.id.dialog_picker_wheel_value).currentItem = 42
        picker.findViewById<View>(R.id.dialog_picker_save).performClick()
        assertEquals("92", sheet.findViewById<TextView>(R.id.value_spo2).text.toString())
        sheet.findViewById<View>(R.id.btn_next).performClick()

        val report = shadowOf(measure).nextStartedActivity
        assertEquals(92, report.getIntExtra("extra_spo2", 0))
        val reportActivity = Robolectric.buildActivity(BloodOxygenReportActivity::class.java, report).setup().get()
        // The report for 92 shows the mild level tag.
        assertEquals(app.getString(R.string.aijkjcy_report_blood_oxygen_level_mild), reportActivity.findViewById<TextView>(R.id.level_tag).text.toString())
        reportActivity.findViewById<View>(R.id.btn_save).performClick()
        waitFor { reportActivity.isFinishing }
        // Only the manually entered 92 is saved, as the table was emptied after the previous test.
        assertEquals(listOf(92), savedReadings())
    }
}
