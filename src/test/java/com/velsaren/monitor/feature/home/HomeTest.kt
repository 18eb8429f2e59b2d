package com.velsaren.monitor.feature.home

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.prefs.PulsePrefs
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import ai.dordevik.anurasdk.output.pulse3.SavePulseLambda
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.db.model.PulseFace
import com.velsaren.monitor.feature.home.ui.view.HomePulseNewIndexProgress
import com.velsaren.monitor.feature.selftest.ui.activity.SelfTestActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.velsaren.monitor.feature.diet.ui.activity.DietActivity
import com.velsaren.monitor.feature.measure.front.real.ui.activity.FrontCameraMeasureActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateDetailActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home's cards lead to their jobs; the heart-rate card asks for a measurement until a pulse is stored, then shows the newest one. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before
    fun agreedStart() {
        PayServer.start()
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        AppBootstrap.initSdks()
        // The database outlives one test's application: start from empty tables.
        runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }
        AppBootstrap.configStore.refreshData()
    }

    @After
    fun nextLaunchIsANewProcess() {
        PulseApplication.sdkInitialized = false
        runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }
        MeasureLimitManager.remainingTimes = 0
        MeasureLimitManager.dailyMeasureMaxTimes = 2
        // The app's prefs holder outlives one test's application.
        PulsePrefs.editor.remove("key_is_home_measured").commit()
        // So does the app-wide face state: leave it as a fresh start has it.
        AppBootstrap.configStore.pulseHistory.value = emptyList()
        AppBootstrap.configStore.latestPulse.value = PulsePrefs.loadLastPulse()
    }

    @Test
    fun measureButtonAndCardsOpenTheirJobs() {
        // The measurements left today, which the main screen asks the app server for as it shows.
        AppServer.start()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("KEY_GO_TO_SUB_PAGE", false)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor(Duration.ofMillis(20)) { MeasureLimitManager.remainingTimes > 0 && main.findViewById<View>(R.id.home_diet) != null }
        fun opened(id: Int): Intent {
            main.findViewById<View>(id).performClick()
            return shadowOf(main).nextStartedActivity
        }
        assertEquals(FrontCameraMeasureActivity::class.java.name, opened(R.id.fab).component!!.className)
        assertEquals(FrontCameraMeasureActivity::class.java.name, opened(R.id.scan_face).component!!.className)
        assertEquals(DietActivity::class.java.name, opened(R.id.home_diet).component!!.className)
    }

    @Test
    fun heartRateCardShowsTheStoredPulse() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("KEY_GO_TO_SUB_PAGE", false)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        fun view(id: Int): View = main.findViewById(id)
        waitFor(Duration.ofMillis(20)) { AppBootstrap.configStore.secondaryList.value?.isEmpty() == true && view(R.id.hr_empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, view(R.id.hr_value_container).visibility)

        // As the finger measurement saves its result: the row through the app's DAO, then the app-wide state refreshed.
        runBlocking { SavePulseLambda(Pulse(pulse = 72, pulseList = listOf(70, 72, 74), status = "normal", createTime = System.currentTimeMillis())).save() }
        waitFor(Duration.ofMillis(20)) { (view(R.id.hr_value) as TextView).text.toString() == "72" }
        assertEquals(View.VISIBLE, view(R.id.hr_value_container).visibility)
        assertEquals(View.GONE, view(R.id.hr_empty).visibility)

        // With a pulse stored, the card opens the heart-rate detail.
        view(R.id.hr_entrance).performClick()
        assertEquals(HeartRateDetailActivity::class.java.name, org.robolectric.Shadows.shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun measuredHomeShowsTheLastFaceMeasurementAndItsCardsLeadOn() {
        // As a face measurement ends: its row saved, the app-wide state reloaded, the home marked as measured.
        val face = PulseFace(score = 64f, pulse = 72f, breath = 16f, sys = 150f, dia = 95f, bmi = 31f, createTime = System.currentTimeMillis(), valid = true, trial = true)
        runBlocking { AppState.loadFace(face) }
        AppBootstrap.configStore.loadLatestPulse()
        PulsePrefs.editor.putBoolean("key_is_home_measured", true).commit()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("KEY_GO_TO_SUB_PAGE", false)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        fun <T : View> view(id: Int): T = main.findViewById(id)
        val time = main.getString(R.string.aijkjcy_home_measure_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(face.createTime)))
        waitFor(Duration.ofMillis(20)) { main.findViewById<TextView>(R.id.last_measure_time)?.text?.toString() == time && AppBootstrap.configStore.pulseHistory.value?.size == 1 }

        // The indices of that measurement, the abnormal ones first, six of them, and the counts of each level.
        val rows = view<RecyclerView>(R.id.recyclerView)
        assertEquals(6, rows.adapter!!.itemCount)
        val counts = listOf(R.id.exception_count, R.id.risk_count, R.id.normal_count).map { view<HomePulseNewIndexProgress>(it) }
        assertEquals(21, counts.sumOf { it.progress })
        assertEquals(listOf(21, 21, 21), counts.map { it.maxProgress })

        // The diabetes card opens its self-test; the detail link the report tab.
        view<View>(R.id.diabetes_container).performClick()
        val started = shadowOf(main).nextStartedActivity
        assertEquals(SelfTestActivity::class.java.name, started.component!!.className)
        assertEquals("DIABETES", started.getStringExtra("self_test_type"))
        view<View>(R.id.ai_detail).performClick()
        assertEquals(R.id.navigation_pulse_report, view<BottomNavigationView>(R.id.nav_view).selectedItemId)
    }
}
