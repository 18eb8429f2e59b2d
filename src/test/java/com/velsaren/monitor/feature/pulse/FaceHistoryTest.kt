package com.velsaren.monitor.feature.pulse

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tools.pay.PaySdk
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.feature.home.ui.view.HealthAnalysisScoreView
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The history tab lists the stored face measurements newest first; a row opens its report. */
@RunWith(RobolectricTestRunner::class)
class FaceHistoryTest {
    private val now = System.currentTimeMillis()
    private val older = PulseFace(score = 71f, pulse = 92f, breath = 18f, sys = 142f, dia = 93f, hrv = 12f, cardiacWorkload = 4.2f,
        mentalStressIndex = 4.5f, bmi = 31f, hypertensionRisk = 0.6f, fastingBloodGlucoseRisk = 0.5f, createTime = now - 86_400_000L, valid = true)
    private val newer = PulseFace(score = 87f, pulse = 70f, breath = 15f, sys = 115f, dia = 75f, hrv = 45f, cardiacWorkload = 3.8f,
        mentalStressIndex = 2f, bmi = 22f, hypertensionRisk = 0.2f, fastingBloodGlucoseRisk = 0.1f, createTime = now, valid = true)
    private lateinit var main: MainActivity
    private val limits = MeasureLimitManager.dailyMeasureMaxTimes to MeasureLimitManager.remainingTimes

    @Before
    fun agreedStart() {
        PayServer.start()
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        // The pay SDK's user outlives a test: cleared, the wait for the user is for this start's own answer.
        PaySdk.userFlow.value = null
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        AppState.db.openHelper.writableDatabase.execSQL("DELETE FROM pulse_face")
    }

    @After
    fun nextLaunchIsANewProcess() {
        PayServer.users.values.forEach { it.vip = 0 }
        // The SDK keeps the user it last read: read it again, so no VIP state is left to the next test.
        runBlocking { PaySdk.queryUser() }
        PulseApplication.sdkInitialized = false
        AppState.db.openHelper.writableDatabase.execSQL("DELETE FROM pulse_face")
        // The app-wide face state outlives the test: leave it as a fresh start has it.
        AppBootstrap.configStore.pulseHistory.value = emptyList()
        MeasureLimitManager.dailyMeasureMaxTimes = limits.first
        MeasureLimitManager.remainingTimes = limits.second
        AppServer.stop()
    }

    /** Stores [faces] through the app's DAO, makes the pay SDK's user VIP on the stand-in if asked (only a test does), opens the main screen and its history tab. */
    private fun historyTab(vip: Boolean, vararg faces: PulseFace) {
        runBlocking { faces.forEach { AppState.loadFace(it) } }
        // The agreed start asks for the device's user once the main looper runs (a start an earlier test left waiting
        // asks too), and the main screen asks as it starts: an answer given before the grant would land after it and
        // undo it. So the stand-in's user is granted first, and the one a start registers as soon as it is known.
        PayServer.users.values.forEach { it.vip = if (vip) 1 else 0 }
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
        val id = runBlocking { PaySdk.queryUser() }!!.id
        PayServer.users.values.single { it.id == id }.vip = if (vip) 1 else 0
        runBlocking { PaySdk.queryUser() }
        main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("KEY_GO_TO_SUB_PAGE", false)).setup().get()
        // As after a change of user or a saved measurement: the app-wide face state reloads.
        AppBootstrap.configStore.loadLatestPulse()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_pulse_history
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun visible(id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun rowsNewestFirstAndARowOpensItsReport() {
        historyTab(true, older, newer)
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor(Duration.ofMillis(20)) { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 2 && list.childCount > 0 }
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        fun row(position: Int): View {
            list.scrollToPosition(position)
            waitFor(Duration.ofMillis(20)) { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
        assertEquals(format.format(Date(older.createTime)), row(1).text(R.id.date))
        // The oldest row has nothing to compare with; the newer pulse is lower than the one before it.
        assertEquals(View.GONE, row(1).findViewById<View>(R.id.trend_index_pulse).visibility)
        val newest = row(0)
        assertEquals(format.format(Date(newer.createTime)), newest.text(R.id.date))
        assertEquals("70", newest.text(R.id.value_index_pulse))
        assertEquals(View.VISIBLE, newest.findViewById<View>(R.id.trend_index_pulse).visibility)

        // The older row opens a report of its own values.
        row(1).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PulseResultReportActivityNew::class.java.name, opened.component!!.className)
        val report = Robolectric.buildActivity(PulseResultReportActivityNew::class.java, opened).setup().get()
        val score = report.findViewById<HealthAnalysisScoreView>(R.id.scoreView)
        waitFor(Duration.ofMillis(20)) { score.currentScore == older.score }
    }

    @Test
    fun emptyHistoryOffersAMeasurement() {
        // The measurements left today, from the app-server stand-in's quota.
        AppServer.start()
        runBlocking { MeasureLimitManager.fetchLimitFromServer() }
        historyTab(true)
        waitFor(Duration.ofMillis(20)) { visible(R.id.empty_container) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.recyclerView).visibility)
        main.findViewById<View>(R.id.empty_text).performClick()
        assertEquals(FrontCameraMeasureActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun notVipSeesTheLockAndItsPurchaseButton() {
        historyTab(false, newer)
        waitFor(Duration.ofMillis(20)) { visible(R.id.no_vip_container) }
        assertEquals(View.GONE, main.findViewById<View>(R.id.recyclerView).visibility)
        main.findViewById<View>(R.id.no_vip_btn).performClick()
        assertEquals(UserPurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
