package com.velsaren.monitor.feature.pulse

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.metrics.RiskCategory
import ai.dordevik.anurasdk.output.pulse.PulseViewModel
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.feedback2.MeasureFeedbackDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The face report and the face history over pulse_face rows stored through the app's DAO. */
@RunWith(RobolectricTestRunner::class)
class FaceReportTest {
    private val now = System.currentTimeMillis()
    private val older = PulseFace(score = 71f, pulse = 92f, breath = 18f, sys = 142f, dia = 93f, hrv = 12f, cardiacWorkload = 4.2f,
        mentalStressIndex = 4.5f, bmi = 31f, hypertensionRisk = 0.6f, fastingBloodGlucoseRisk = 0.5f, createTime = now - 86_400_000L, valid = true)
    private val newer = PulseFace(score = 87f, pulse = 70f, breath = 15f, sys = 115f, dia = 75f, hrv = 45f, cardiacWorkload = 3.8f,
        mentalStressIndex = 2f, bmi = 22f, hypertensionRisk = 0.2f, fastingBloodGlucoseRisk = 0.1f, createTime = now, valid = true)

    @Before
    fun store() {
        // As the report SDK's start-up provider and the SDK init once the agreement is accepted do.
        SdkCore.appContext = ApplicationProvider.getApplicationContext()
        PaySdk.initContext(ApplicationProvider.getApplicationContext())
        AppState.db.openHelper.writableDatabase.execSQL("DELETE FROM pulse_face")
        // The app-wide face state outlives the test (its history starts empty) and shows each row the DAO saves, from a
        // coroutine of its own: it listens before the rows are saved and has shown each before the test goes on, so
        // none of its answers comes after the reload a test asks for.
        AppBootstrap.configStore.pulseHistory.value = emptyList()
        waitFor { AppState.errorFlow.subscriptionCount.value > 0 }
        for (face in listOf(older, newer)) {
            runBlocking { AppState.loadFace(face) }
            waitFor { AppBootstrap.configStore.latestPulse.value === face }
        }
    }

    @After
    fun notPaid() {
        PaySdk.userFlow.value = null
        // The database and the app-wide face state outlive the test: leave no rows to the next one.
        AppState.db.openHelper.writableDatabase.execSQL("DELETE FROM pulse_face")
        AppBootstrap.configStore.pulseHistory.value = emptyList()
    }

    /** Only a test makes the user VIP; then, as after a saved measurement, the app-wide face state reloads (a VIP's to its end: the rows). */
    private fun vip(paid: Boolean) {
        PaySdk.userFlow.value = User(vip = if (paid) 1 else 0)
        AppBootstrap.configStore.loadLatestPulse()
        if (paid) waitFor { AppBootstrap.configStore.pulseHistory.value?.size == 2 }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun count(face: PulseFace, level: RiskCategory) = PulseViewModel.buildIndicatorList(face).count { it.getRiskLevel() == level }.toString()

    @Test
    fun reportShowsTheNewestMeasurement() {
        vip(true)
        val report = Robolectric.buildActivity(PulseResultReportActivityNew::class.java).setup().get()
        val score = report.findViewById<HealthAnalysisScoreView>(R.id.scoreView)
        waitFor(Duration.ofMillis(20)) { score.currentScore == newer.score }
        val root = report.window.decorView
        assertEquals(count(newer, RiskCategory.EXCEPTION), root.text(R.id.exception_count))
        assertEquals(count(newer, RiskCategory.RISK), root.text(R.id.risk_count))
        assertEquals(count(newer, RiskCategory.NORMAL), root.text(R.id.normal_count))
        assertEquals(View.GONE, root.findViewById<View>(R.id.get_pulse_report).visibility)
    }

    @Test
    fun notVipSeesTheLockedReport() {
        vip(false)
        val stored = listOf(older.score, newer.score)
        waitFor(Duration.ofMillis(20)) { AppBootstrap.configStore.latestPulse.value?.score !in stored }
        val report = Robolectric.buildActivity(PulseResultReportActivityNew::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The stored rows stay hidden: the report shows the preview values, and the button to get the report.
        assertTrue(report.findViewById<HealthAnalysisScoreView>(R.id.scoreView).currentScore !in stored)
        val getReport = report.findViewById<View>(R.id.get_pulse_report)
        assertEquals(View.VISIBLE, getReport.visibility)
        getReport.performClick()
        assertEquals("com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity", shadowOf(report).nextStartedActivity.component!!.className)
    }

    @Test
    fun freshMeasurementTakesInlineFeedback() {
        vip(true)
        val intent = Intent().putExtra("from_fresh_measure_key", true)
        val report = Robolectric.buildActivity(PulseResultReportActivityNew::class.java, intent).setup().get()
        val root = report.window.decorView
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.measure_feedback).visibility)
        root.findViewById<View>(R.id.feedback_dislike).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.feedback_reason_container).visibility)
        assertEquals(report.getString(R.string.aijkjcy_measure_feedback_reason_inaccurate), root.text(R.id.feedback_reason_inaccurate))
        root.findViewById<View>(R.id.feedback_submit).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.feedback_thanks).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.feedback_submit).visibility)
    }

    @Test
    fun leavingAFreshMeasurementOffersTheFeedbackSheet() {
        vip(true)
        val intent = Intent().putExtra("from_fresh_measure_key", true)
        val report = Robolectric.buildActivity(PulseResultReportActivityNew::class.java, intent).setup().get()
        report.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = report.supportFragmentManager.fragments.single().childFragmentManager.findFragmentByTag("MeasureFeedbackBottomSheet") as MeasureFeedbackDialog
        assertTrue(!report.isFinishing)
        sheet.requireView().findViewById<View>(R.id.like).performClick()
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.reason_container).visibility)
        sheet.requireView().findViewById<View>(R.id.skip).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(report.isFinishing)
    }
}
