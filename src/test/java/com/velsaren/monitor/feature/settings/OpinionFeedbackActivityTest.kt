package com.velsaren.monitor.feature.settings

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.activity.OpinionFeedbackActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.ReportRoutes
import com.velsaren.monitor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpinionFeedbackActivityTest {
    /**
     * Read on each use, so it is the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        AppContextHolder2.appContext = app
        SdkCore.appContext = app
        // Marks the SDK as started so the feedback event can be sent.
        SdkCore.initialized = true
        // An upload an earlier class left on its way to a server that is gone holds no batch of this one back.
        ReportHelper.reportEnabled = false
        AppServer.start()
    }

    @After
    fun stopServer() = AppServer.stop()

    /**
     * Each call builds a new activity, so the tests do not share page state.
     */
    private fun open() = Robolectric.buildActivity(OpinionFeedbackActivity::class.java).setup().get()

    /**
     * Both fields are always written, with the phone cleared when none is given, so one case's
     * phone never carries over to the next.
     */
    private fun OpinionFeedbackActivity.fill(content: String, phone: String = "") {
        findViewById<EditText>(R.id.report_content).setText(content)
        findViewById<EditText>(R.id.report_phone_num).setText(phone)
    }

    @Test
    fun filledFeedbackIsReportedAndThePageCloses() {
        val page = open()
        page.fill("测量结果页面希望可以导出记录", "13912345678")
        // The 14-character text shows 14 against the 500 limit.
        assertEquals("14/500", page.findViewById<TextView>(R.id.tv_char_count).text.toString())
        page.findViewById<View>(R.id.btn_submit).performClick()
        // The success toast and the close happen at once on the click; the report arrives later.
        assertEquals(app.getString(R.string.aijkjcy_setting_opinion_feedback_success), ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing)
        // The recorded list is written from the server's side, so each read holds its lock. The
        // event is polled for because it is sent after the page has closed.
        waitFor(Duration.ofMillis(200)) { synchronized(ReportRoutes.events) { ReportRoutes.events.any { it.name == "event_feedback_result_report" } } }
        // Takes the last such event, in case an earlier one is also in the list.
        val sent = synchronized(ReportRoutes.events) { ReportRoutes.events.last { it.name == "event_feedback_result_report" } }
        // The event's result parameter carries the text as typed.
        assertEquals("测量结果页面希望可以导出记录", sent.params!!.getString("result"))
    }

    @Test
    fun feedbackThatBreaksARuleIsRefusedWithItsReason() {
        val page = open()
        val submit = page.findViewById<View>(R.id.btn_submit)
        // Nothing written: the button is off, and a click names the empty text.
        assertFalse(submit.isEnabled)
        submit.performClick()
        assertEquals(app.getString(R.string.aijkjcy_setting_opinion_feedback_content_empty), ShadowToast.getTextOfLatestToast())
        val cases = listOf(
            Triple("太短了", "", app.getString(R.string.aijkjcy_setting_opinion_feedback_content_min, 10)),
            Triple("x".repeat(501), "", app.getString(R.string.aijkjcy_setting_opinion_feedback_content_max, 500)),
            Triple("测量结果页面希望可以导出记录", "12345", app.getString(R.string.aijkjcy_setting_opinion_feedback_phone_error)),
        )
        cases.forEach { (content, phone, reason) ->
            page.fill(content, phone)
            // Any text enables the button; the length and phone rules are checked only when it is
            // clicked.
            assertTrue(submit.isEnabled)
            submit.performClick()
            assertEquals(reason, ShadowToast.getTextOfLatestToast())
        }
        // No refused case closed the page.
        assertFalse(page.isFinishing)
        assertTrue(synchronized(ReportRoutes.events) { ReportRoutes.events.none { it.name == "event_feedback_result_report" } })
    }
}
