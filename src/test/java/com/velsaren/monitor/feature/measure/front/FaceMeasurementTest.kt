package com.velsaren.monitor.feature.measure.front

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.BloodOxygenLister
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.fragment.FrontCameraMeasureFragment2
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.measure5.faceFrames
import android.Manifest
import android.app.Application
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.FrontCamera
import com.velsaren.monitor.stubs.FaceRoutes
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.stubs.VideoEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowToast
import java.nio.ByteBuffer
import java.time.Duration
import java.util.concurrent.TimeUnit
import com.velsaren.monitor.WAIT_LIMIT
import com.velsaren.monitor.waitFor

/** Gives the host the device's video encoder (the stand-in [VideoEncoder]), which the app reaches through MediaCodec. */
fun installVideoEncoder() = VideoEncoder.Codec().let { codec ->
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, ShadowMediaCodec.CodecConfig(VideoEncoder.MAX_FRAME, VideoEncoder.MAX_SAMPLE,
        object : ShadowMediaCodec.CodecConfig.Codec {
            override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) = codec.onConfigured(format)
            override fun process(input: ByteBuffer, output: ByteBuffer) = codec.process(input, output)
        }))
}

/** The face measurement from its entry (the limits and VIP checks) through the on-device analysis to the saved row and its report. */
@RunWith(RobolectricTestRunner::class)
class FaceMeasurementTest {
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun clear() {
        System.clearProperty("camera.frames")
        ProcessCameraProvider.shutdown().get(WAIT_LIMIT.seconds, TimeUnit.SECONDS)
        AppServer.stop()
        FaceRoutes.provider = FaceRoutes.PROVIDER_LOCAL
        PulseApplication.sdkInitialized = false
        PaySdk.userFlow.value = null
        MeasureLimitManager.dailyMeasureMaxTimes = 2
        MeasureLimitManager.remainingTimes = 0
        runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }
    }

    /** The main screen after the agreed start; at its start it asks the app server for the measurement quota. */
    private fun main(): MainActivity {
        PayServer.start()
        AppServer.start()
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        AppBootstrap.initSdks()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { MeasureLimitManager.dailyMeasureMaxTimes == FaceRoutes.provider }
        assertEquals(FaceRoutes.provider, MeasureLimitManager.dailyMeasureMaxTimes)
        while (shadowOf(main).nextStartedActivity != null) Unit
        return main
    }

    /** The measure button in the centre of the main screen's bottom bar. */
    private fun entry(main: MainActivity = main()): MainActivity {
        main.findViewById<View>(R.id.fab).performClick()
        return main
    }

    @Test
    fun theEntryOpensTheOnDeviceMeasuringScreenWhichClosesWhenNoCameraCanBeBound() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val opened = shadowOf(entry()).nextStartedActivity
        assertEquals(FrontCameraMeasureActivity::class.java.name, opened.component!!.className)
        val controller = Robolectric.buildActivity(FrontCameraMeasureActivity::class.java, opened).setup()
        val screen = controller.get()
        // The quota names the app's own analysis (provider 3): the on-device measuring screen.
        val host = screen.supportFragmentManager.fragments.single()
        assertTrue(host.childFragmentManager.findFragmentByTag(FrontCameraMeasureFragment2.TAG) is FrontCameraMeasureFragment2)
        // CameraX has no camera to bind on this host: the screen says so and closes.
        waitFor { screen.isFinishing }
        assertEquals(screen.getString(R.string.aijkjcy_camera_start_failed), ShadowToast.getTextOfLatestToast())
        controller.destroy()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun faceMeasuredOnTheDeviceIsSavedAndReported() {
        runBlocking { AppState.loadFace(PulseFace(score = 80f, pulse = 60f, breath = 14f, sys = 118f, dia = 76f, createTime = System.currentTimeMillis() - 60_000, valid = true)) }
        assertEquals(72f, measureFace("rppg").pulse, 3f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun faceMeasuredThroughTheAiScanUploadIsSavedWithoutAnEarlierRow() {
        // The quota names the AI-scan provider: the frames are encoded (the device's encoder, a stand-in), uploaded
        // and analysed by the app server's stand-in; the row needs no earlier measurement.
        FaceRoutes.provider = FaceRoutes.PROVIDER_AI_SCAN
        installVideoEncoder()
        assertEquals(72f, measureFace("ai_scan").pulse, 3f)
    }

    /** Measures a face whose skin pulses at 72 from the entry on, until the report opens; the row saved of [type]. */
    private fun measureFace(type: String): PulseFace {
        // The phone's front camera (the stand-in), bound by the measuring screen, sees a face whose skin pulses at 72.
        ProcessCameraProvider.configureInstance(FrontCamera.config())
        System.setProperty("camera.frames", faceFrames(folder.newFolder(), 72).path)
        val opened = shadowOf(entry()).nextStartedActivity
        val controller = Robolectric.buildActivity(FrontCameraMeasureActivity::class.java, opened).setup()
        val screen = controller.get()
        // The device's clock, which paces the camera and the measurement, goes on as the main looper runs.
        waitFor(Duration.ofMillis(80), pauseMillis = 20) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(PulseResultReportActivityNew::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val newest = { runBlocking { BloodOxygenLister().invoke() as PulseFace? } }
        waitFor(pauseMillis = 50) { newest()?.measureType == type }
        controller.destroy()
        val saved = newest()!!
        assertEquals(type, saved.measureType)
        return saved
    }

    @Test
    fun withoutMeasurementsLeftAVipIsToldAndOthersAreOfferedTheSubscription() {
        val main = main()
        MeasureLimitManager.remainingTimes = 0
        PaySdk.userFlow.value = User(vip = 1)
        val vip = entry(main)
        assertNull(shadowOf(vip).nextStartedActivity)
        assertEquals(vip.getString(R.string.aijkjcy_measure_no_remain_count), ShadowToast.getTextOfLatestToast())

        PaySdk.userFlow.value = User(vip = 0)
        assertEquals(UserPurchaseActivity::class.java.name, shadowOf(entry(main)).nextStartedActivity.component!!.className)
    }

    @Test
    fun theLicensedProviderWithoutACloudStudyShowsThatTheMeasurementCannotBePrepared() {
        // Provider 1 (the licensed SDK) with measurements left and no cloud token: the study id is asked
        // for first, and the app server stand-in has none to give.
        val main = main()
        MeasureLimitManager.dailyMeasureMaxTimes = 1
        MeasureLimitManager.remainingTimes = 1
        val home = entry(main)
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(home.getString(R.string.aijkjcy_measure_param_check_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(home).nextStartedActivity)
    }
}
