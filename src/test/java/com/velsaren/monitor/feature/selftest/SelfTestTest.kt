package com.velsaren.monitor.feature.selftest

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.report.SdkCore
import ai.dordevik.anurasdk.output.selftest.SelfTestCatalog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.velsaren.monitor.feature.selftest.ui.activity.SelfTestActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A self-test started from its home card, answered page by page, scored on its result page. */
@RunWith(RobolectricTestRunner::class)
class SelfTestTest {
    private lateinit var activity: SelfTestActivity
    /**
     * Captures the limit manager's global values at construction, before any test changes them, so
     * stopServer can restore them.
     */
    private val limits = MeasureLimitManager.dailyMeasureMaxTimes to MeasureLimitManager.remainingTimes

    @Before
    fun reportSdkStarted() {
        // As the report SDK's start-up provider does; its events go to the app-server stand-in.
        SdkCore.appContext = ApplicationProvider.getApplicationContext()
        // Marks the SDK as started without running its provider, so its events can be sent during
        // the test.
        SdkCore.initialized = true
        AppServer.start()
    }

    @After
    fun stopServer() {
        MeasureLimitManager.dailyMeasureMaxTimes = limits.first
        MeasureLimitManager.remainingTimes = limits.second
        AppServer.stop()
    }

    private fun open(type: String) {
        // The type string is the only extra the activity is given; the stroke test reads it from
        // the intent the home card started.
        val intent = Intent(ApplicationProvider.getApplicationContext(), SelfTestActivity::class.java).putExtra("self_test_type", type)
        activity = Robolectric.buildActivity(SelfTestActivity::class.java, intent).setup().get()
        // The questions appear only after the intro's start button is tapped.
        activity.findViewById<View>(R.id.introStartBtn).performClick()
        // The pager has no height until layout runs, and a missing pager counts as 0, so this
        // waits for it to be laid out.
        waitFor(Duration.ofMillis(20)) { activity.findViewById<View>(R.id.questionPager)?.height ?: 0 > 0 }
    }

    private val pager get() = activity.findViewById<ViewPager2>(R.id.questionPager)
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Taps option [option] on the page shown, once the pager has settled on page [page]. */
    private fun choose(page: Int, option: Int) {
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, which is how
        // page view holders are reached.
        val pages = pager.getChildAt(0) as RecyclerView
        // A page whose left edge is 0 is fully in place. Tapping while the pager still scrolls
        // could hit a page that is sliding in or out.
        waitFor(Duration.ofMillis(20)) { pager.scrollState == ViewPager2.SCROLL_STATE_IDLE && pages.findViewHolderForAdapterPosition(page)?.itemView?.left == 0 }
        val options = pages.findViewHolderForAdapterPosition(page)!!.itemView.findViewById<RecyclerView>(R.id.questionOptionList)
        // The option list binds its rows after the page itself, so the wanted row is waited for
        // separately.
        waitFor(Duration.ofMillis(20)) { options.findViewHolderForAdapterPosition(option) != null }
        options.findViewHolderForAdapterPosition(option)!!.itemView.performClick()
    }

    /**
     * Advances, or shows the report after the last page. It does nothing useful while no option is
     * chosen on the current page.
     */
    private fun next() = activity.findViewById<View>(R.id.nextBtn).performClick()

    @Test
    fun strokeCardQuestionnaireIsScored() {
        PayServer.start()
        // Without the stored agreement, the SDK start-up and the main screen would not proceed.
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        AppBootstrap.initSdks()
        try {
            // With the extra set to false, the main screen opens without the subscription page
            // first.
            val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("KEY_GO_TO_SUB_PAGE", false)).setup().get()
            waitFor(Duration.ofMillis(20)) { main.findViewById<View>(R.id.stroke_container) != null }
            main.findViewById<View>(R.id.stroke_container).performClick()
            // Robolectric records the intent the card started rather than launching it, so the
            // test opens the self-test itself from that intent's type.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(SelfTestActivity::class.java.name, started.component!!.className)
            open(started.getStringExtra("self_test_type")!!)
        } finally {
            // Reset even if a step fails, so the next test's initSdks runs again as in a fresh
            // process.
            PulseApplication.sdkInitialized = false
        }
        // The view model's state, not only the screen, confirms that the stroke test was loaded.
        assertEquals(SelfTestCatalog.strokeInfo.title, activity.viewModel.uiState.value!!.testInfo!!.title)
        // Each of the 15 questions answered with its second option: 17 of the 37 points that can be had.
        repeat(15) { page ->
            assertEquals("${page + 1}/15", text(R.id.progressText))
            choose(page, 1)
            next()
        }
        waitFor { activity.findViewById<View>(R.id.reportScore) != null }
        assertEquals(SelfTestCatalog.strokeInfo.title, text(R.id.reportTestName))
        // 54 matches 100 × (37 − 17) / 37 ≈ 54.05 with the fraction dropped: more points give a
        // lower shown score.
        assertEquals("54", text(R.id.reportScore))
        assertEquals("中等风险", text(R.id.reportLevel))
        // With 17 points the result lands on the second risk rule, whose suggestion is shown.
        assertEquals(SelfTestCatalog.strokeInfo.riskRules[1].suggestion, text(R.id.reportSuggestion))
    }

    @Test
    fun answersAreKeptPerQuestionAndNextWaitsForOne() {
        // Opened directly by type, without the main screen or the SDK start-up.
        open("HEART")
        val questions = SelfTestCatalog.heartInfo.questions.size
        val nextBtn = activity.findViewById<TextView>(R.id.nextBtn)
        // Nothing is answered on the first page yet, and there is no earlier page.
        assertFalse(nextBtn.isEnabled)
        assertFalse(activity.findViewById<View>(R.id.prevBtn).isEnabled)
        // Option 3 is chosen first, so that the later choice of option 0 on the same page must
        // replace it.
        choose(0, 3)
        next()
        // Back on the first page its answer is still chosen, and changing it replaces it.
        activity.findViewById<View>(R.id.prevBtn).performClick()
        choose(0, 0)
        // The answer is stored as the chosen option's index, keyed by question index.
        assertEquals(0, activity.viewModel.answers[0])
        next()
        for (page in 1 until questions) {
            // A page not answered yet keeps the button off.
            waitFor(Duration.ofMillis(20)) { activity.viewModel.uiState.value!!.currentIndex == page }
            assertFalse(nextBtn.isEnabled)
            choose(page, 0)
            next()
        }
        waitFor { activity.findViewById<View>(R.id.reportScore) != null }
        // Every lowest answer: no points, the lowest band, shown as a full score.
        assertEquals("100", text(R.id.reportScore))
        assertEquals(SelfTestCatalog.heartInfo.riskRules[0].level, text(R.id.reportLevel))
        // "Go to measure" takes the face measurement's route: with measurements left (the stand-in's quota) its screen.
        runBlocking { MeasureLimitManager.fetchLimitFromServer() }
        activity.findViewById<View>(R.id.goToMeasure).performClick()
        // Starting the front-camera measure screen shows that the quota was not exhausted.
        assertEquals(FrontCameraMeasureActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
