/*
 * Exercises the back-camera home screen, its charts, the pulse report and the pulse history
 * against rows written into the SDK database. Some tests store rows and start BackHomeActivity.
 * Others host BackCameraHomeFragment in a plain FragmentActivity and feed it directly through
 * HomeChartUpdater. The report reads its pulse from PulseHolder.pulse, which the home sets when
 * the report is opened from it. Before each test the SDK context holder gets the application;
 * after each test PulseHolder is emptied and every table is cleared.
 */
package com.velsaren.monitor.feature.pulse

import ai.dordevik.anurasdk.output.backhome.HomeChartUpdater
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.codec2.PulseHolder
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.BloodPressureSaver
import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.charts.LineChart
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodPressure
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.pulse.back.history.ui.fragment.PulseHistoryFragment
import com.velsaren.monitor.feature.pulse.back.home.ui.activity.BackHomeActivity
import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment
import com.velsaren.monitor.feature.pulse.back.report.ui.activity.PulseResultReportActivity
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The back-camera home's 7-day charts from stored rows, the pulse report and history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackCameraHomeTest {
    /**
     * One day in milliseconds. Rows are placed at whole-day offsets back from now so each falls on
     * its own chart slot.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun init() {
        // The SDK reads its context from this holder, for example through requireAppContext in the
        // date-label test. It must be set before any activity or fragment starts.
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
    }

    @After
    fun clear() {
        // PulseHolder and the database outlive a test, so both are reset and no row or chosen
        // pulse reaches the next test.
        PulseHolder.pulse = null
        // The clear runs on the IO dispatcher because Room's clearAllTables refuses to run on the
        // main thread.
        runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }
    }

    private fun text(activity: FragmentActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The home from settings: the stored rows right-aligned on the charts, the chosen one shown, its report a tap away. */
    @Test
    fun homeChartsStoredRowsAndOpensTheReport() {
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            // Three pulses a day apart end today, and two pressures fall on yesterday and today.
            // The seven-slot charts right-align them, so the pulses land at x 5, 6 and 7 and the
            // pressures at 6 and 7.
            Pulse.insert(Pulse(pulse = 72, hrv = 40, pulseList = listOf(72, 73), status = "Normal", createTime = now - 2 * day))
            Pulse.insert(Pulse(pulse = 118, hrv = 30, pulseList = listOf(118), status = "Fast", createTime = now - day))
            Pulse.insert(Pulse(pulse = 55, hrv = 50, pulseList = listOf(55), status = "Slow", createTime = now))
            BloodPressureSaver(BloodPressure(sys = 120, dia = 80, status = "Normal", createTime = now - day)).invoke()
            BloodPressureSaver(BloodPressure(sys = 150, dia = 95, status = "High", createTime = now)).invoke()
        }
        val home = Robolectric.buildActivity(BackHomeActivity::class.java).setup().get()
        val pulseChart = home.findViewById<LineChart>(R.id.pulse_chart)
        val pressureChart = home.findViewById<LineChart>(R.id.blood_pressure_chart)
        // The charts load asynchronously, so the test waits for both data sets and for the
        // systolic text to move off "--".
        waitFor { pulseChart.data != null && pressureChart.data != null && text(home, R.id.blood_pressure_sys_value) != "--" }
        // Entries are (x, y) pairs. The pressure chart keeps systolic values in data set 0 and
        // diastolic values in data set 1.
        assertEquals(listOf(5f to 72f, 6f to 118f, 7f to 55f), pulseChart.data.getDataSetByIndex(0).entries.map { it.x to it.y })
        assertEquals(listOf(6f to 120f, 7f to 150f), pressureChart.data.getDataSetByIndex(0).entries.map { it.x to it.y })
        assertEquals(listOf(80f, 95f), pressureChart.data.getDataSetByIndex(1).entries.map { it.y })
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.home_pulse_container).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.blood_pressure_add_container).visibility)

        // Choosing the middle pulse shows it with its band; the report opens on it.
        pulseChart.highlightValue(6f, 0)
        waitFor { text(home, R.id.home_pulse_value) == "118" }
        assertEquals(home.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_1), text(home, R.id.pulse_status_value))
        // x 7 on the pressure chart is today's 150/95, whose status text is the stored "High".
        pressureChart.highlightValue(7f, 0)
        waitFor { text(home, R.id.blood_pressure_sys_value) == "150" }
        assertEquals("95", text(home, R.id.blood_pressure_dia_value))
        assertEquals("High", text(home, R.id.blood_pressure_status_value))

        // pulse_next opens the report and hands it the chosen reading through PulseHolder, so the
        // holder has 118 and not the newest reading, 55.
        home.findViewById<View>(R.id.pulse_next).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(PulseResultReportActivity::class.java.name, next.component!!.className)
        assertEquals(118, PulseHolder.pulse!!.pulse)
    }

    /** The report of a stored pulse: value, band, range, the beat chart in six means and the rates. */
    @Test
    fun reportShowsThePulseItsBandAndRates() {
        val time = System.currentTimeMillis()
        // The chart shows six points, each the mean of a consecutive pair of beats (50 and 52 give
        // 51). Of the twelve beats, the four above 100 are fast (33.3%), the six from 60 to 100
        // are normal (50.0%) and the two below 60 are slow (16.7%).
        PulseHolder.pulse = Pulse(pulse = 118, pulseList = listOf(50, 52, 70, 72, 80, 82, 90, 92, 110, 112, 120, 122), createTime = time)
        val report = Robolectric.buildActivity(PulseResultReportActivity::class.java).setup().get()
        // The report fills asynchronously, so the test waits for the index value before checking
        // the rest.
        waitFor { text(report, R.id.index_pulse_value) == "118" }
        assertEquals("118", text(report, R.id.pulse_result_pulse_value))
        // 118 is in the fast-1 band, which the report shows with the range 101-120.
        assertEquals("101-120", text(report, R.id.index_pulse_range_value))
        assertEquals(report.getString(R.string.aijkjcy_home_pulse_result_heart_data_state_fast_1), text(report, R.id.index_pulse_status_value))
        assertEquals(report.getString(R.string.aijkjcy_home_pulse_result_heart_data_summary_fast), text(report, R.id.pulse_summary))
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time)), text(report, R.id.heart_data_time))
        val chart = report.findViewById<LineChart>(R.id.pulse_chart)
        assertEquals(listOf(51f, 71f, 81f, 91f, 111f, 121f), chart.data.getDataSetByIndex(0).entries.map { it.y })
        assertEquals("33.3%", text(report, R.id.pulse_fast_rate))
        assertEquals("50.0%", text(report, R.id.pulse_normal_rate))
        assertEquals("16.7%", text(report, R.id.pulse_slow_rate))
    }

    /** The nav destination with no rows shows the start-measure placeholders. */
    @Test
    fun emptyHomeShowsThePlaceholders() {
        // No rows are stored, so both cards show their placeholders instead of the chart and the
        // pulse container.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.commitNow { add(android.R.id.content, BackCameraHomeFragment()) }
        waitFor { host.findViewById<View>(R.id.blood_pressure_empty).visibility == View.VISIBLE && host.findViewById<View>(R.id.blood_pressure_chart).visibility == View.GONE }
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.home_pulse_empty_container).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.home_pulse_container).visibility)
    }

    /** The home's pulse bands by their edges, and blood pressure coloured normal only inside 90-130 over 60-85. */
    @Test
    fun pulseBandsAndPressureRange() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = BackCameraHomeFragment()
        host.supportFragmentManager.commitNow { add(android.R.id.content, home) }
        // Each key sits on a band edge. 39 and 40 split slow-3 from slow-2, 59 and 60 split slow-1
        // from normal, 100 and 101 split normal from fast-1, and 140 and 141 split fast-2 from
        // fast-3.
        val bands = mapOf(39 to R.string.aijkjcy_home_pulse_result_heart_data_state_slow_3, 40 to R.string.aijkjcy_home_pulse_result_heart_data_state_slow_2,
            59 to R.string.aijkjcy_home_pulse_result_heart_data_state_slow_1, 60 to R.string.aijkjcy_home_pulse_result_heart_data_state_normal,
            100 to R.string.aijkjcy_home_pulse_result_heart_data_state_normal, 101 to R.string.aijkjcy_home_pulse_result_heart_data_state_fast_1,
            140 to R.string.aijkjcy_home_pulse_result_heart_data_state_fast_2, 141 to R.string.aijkjcy_home_pulse_result_heart_data_state_fast_3)
        for ((pulse, band) in bands) {
            HomeChartUpdater(home, 2).invoke(Pulse(pulse = pulse))
            // The pulse is the assertion message, so a failing edge names itself.
            assertEquals("$pulse", host.getString(band), text(host, R.id.pulse_status_value))
        }
        val status = host.findViewById<TextView>(R.id.blood_pressure_status_value)
        val normal = host.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal)
        val abnormal = host.getColor(R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_abnormal)
        // 130/85 and 90/60 are normal, while 131 systolic, 86 diastolic or 89 systolic are
        // abnormal. So both the lower and the upper bounds of the normal range are inclusive.
        for ((pressure, color) in listOf((130 to 85) to normal, (90 to 60) to normal, (131 to 80) to abnormal, (120 to 86) to abnormal, (89 to 70) to abnormal)) {
            HomeChartUpdater(home, 4).invoke(BloodPressure(sys = pressure.first, dia = pressure.second))
            // The text colour is compared with the resolved colour resources, not with resource
            // ids.
            assertEquals("$pressure", color, status.currentTextColor)
        }
    }

    /** The pulse history list: its date titles and pulse rows. */
    @Test
    fun pulseHistoryListsTitlesAndPulses() {
        // This test stores no rows itself, yet the list is expected to have five items.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.commitNow { add(android.R.id.content, PulseHistoryFragment()) }
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // Laying out the list at 1080 by 1920 creates its children, so getChildAt returns bound
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals(5, list.adapter!!.itemCount)
        // Child 1 is a pulse row: its value 80 and its HRV 60 go through the formatted history
        // strings.
        assertEquals(host.getString(R.string.aijkjcy_home_history_pulse_value, 80), list.getChildAt(1).findViewById<TextView>(R.id.pulse_value).text.toString())
        assertEquals(host.getString(R.string.aijkjcy_home_history_pulse_hrv_value, 60), list.getChildAt(1).findViewById<TextView>(R.id.pulse_hrv_value).text.toString())
    }

    /** Date labels: a blank slot, the days before the first record up to seven, each record (today's as today), today. */
    @Test
    fun dateLabelsPadToNineSlots() {
        val now = System.currentTimeMillis()
        // Two records, two days ago and now, give nine labels. They are a blank first slot, the
        // five days from 7 back to 3 back, the first record's day, today's record shown as today,
        // and a closing today.
        val labels = BackCameraHomeFragment.getDateLabels(listOf(now - 2 * day, now))
        val today = AppContextHolder2.requireAppContext().getString(R.string.aijkjcy_home_pulse_date_today)
        // A label is the day of the month, a space, then the name getMonthName gives for the month
        // number.
        fun label(t: Long) = SimpleDateFormat("d", Locale.getDefault()).format(Date(t)) + " " +
            BackCameraHomeFragment.getMonthName(SimpleDateFormat("M", Locale.getDefault()).format(Date(t)).toInt())
        val expected = arrayOf("") + (7 downTo 3).map { label(now - it * day) } + arrayOf(label(now - 2 * day), today, today)
        assertArrayEquals(expected, labels)
    }

    /** The pulse chart draws each reading's HRV on that reading's slot. */
    @Test
    fun pulseChartDrawsTheHrvOfEachReading() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val home = BackCameraHomeFragment()
        host.supportFragmentManager.commitNow { add(android.R.id.content, home) }
        val now = System.currentTimeMillis()
        // Two pulses a day apart, so yesterday's lands at x 6 and today's at x 7.
        HomeChartUpdater(home, 1).invoke(listOf(Pulse(pulse = 72, hrv = 40, createTime = now - day), Pulse(pulse = 80, hrv = 60, createTime = now)))
        // Data set 1 holds the HRV values at the same x as their pulses.
        val hrv = host.findViewById<LineChart>(R.id.pulse_chart).data.getDataSetByIndex(1)
        assertEquals(listOf(6f to 40f, 7f to 60f), hrv.entries.map { it.x to it.y })
    }

    /** The home's variability dots sit under their pulses: choosing one shows its reading. */
    @Test
    fun choosingAVariabilityDotShowsItsReading() {
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            Pulse.insert(Pulse(pulse = 72, hrv = 40, pulseList = listOf(72), createTime = now - day))
            Pulse.insert(Pulse(pulse = 55, hrv = 50, pulseList = listOf(55), createTime = now))
        }
        val home = Robolectric.buildActivity(BackHomeActivity::class.java).setup().get()
        val pulseChart = home.findViewById<LineChart>(R.id.pulse_chart)
        // Before any choice, the home shows 72.
        waitFor { pulseChart.data != null && text(home, R.id.home_pulse_value) == "72" }
        // Choosing the HRV dot at x 7 in data set 1 shows today's pulse of 55, so a dot selects
        // its reading just as a pulse point does.
        pulseChart.highlightValue(7f, 1)
        waitFor { text(home, R.id.home_pulse_value) == "55" }
        assertEquals(listOf(6f to 40f, 7f to 50f), pulseChart.data.getDataSetByIndex(1).entries.map { it.x to it.y })
    }

    /** The report of a pulse of few readings: each reading on the chart, and the band's own range. */
    @Test
    fun reportOfFewReadingsChartsThemAndNamesTheRange() {
        // Only three readings, so each is charted twice to fill the six points. 150 is above 140,
        // so the range reads ">140".
        PulseHolder.pulse = Pulse(pulse = 150, pulseList = listOf(148, 150, 152), createTime = System.currentTimeMillis())
        val report = Robolectric.buildActivity(PulseResultReportActivity::class.java).setup().get()
        waitFor { text(report, R.id.index_pulse_value) == "150" }
        assertEquals(">140", text(report, R.id.index_pulse_range_value))
        val chart = report.findViewById<LineChart>(R.id.pulse_chart)
        assertEquals(listOf(148f, 148f, 150f, 150f, 152f, 152f), chart.data.getDataSetByIndex(0).entries.map { it.y })
    }
}
