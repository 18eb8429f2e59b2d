/*
 * Tests the heart-rate detail page, its hand-entry dialog and the history list against pulse rows
 * stored in the app database. Rows are inserted directly, or saved through the dialog. Each check
 * then waits for the page to show the newest value before it asserts, because the page fills in
 * after an asynchronous load. The last two tests recreate the page, or pause and resume it, to
 * check that the open dialog and a tapped chart point survive.
 */
package com.velsaren.monitor.feature.measure

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.database3.PulseListLoader
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.Pulse
import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateDetailActivity
import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateHistoryActivity
import com.velsaren.monitor.feature.measure.back.ui.fragment.AddPulseDialogFragment
import com.velsaren.monitor.feature.measure.back.ui.view.RulerPickerView
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The heart-rate detail of stored pulses, a pulse entered by hand, and the history. */
@RunWith(RobolectricTestRunner::class)
class HeartRateTest {

    /**
     * The database outlives one test, so rows inserted or saved here would otherwise show up in
     * the next test.
     */
    @After
    fun clear() = runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }

    /**
     * Reads a TextView's current text. It throws if the id is not a TextView on that activity.
     */
    private fun text(activity: FragmentActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun detailShowsStoredPulsesAndAddsOneByHand() {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            // The row with 55 is an hour old and the one with 110 half an hour old, so 110 is the
            // newest and leads the page.
            Pulse.insert(Pulse(pulse = 55, hrv = 12, sdnn = 18f, stressIndex = 70f, pulseList = listOf(55), createTime = now - 3_600_000))
            Pulse.insert(Pulse(pulse = 110, hrv = 35, sdnn = 60f, rmssd = 42f, stressIndex = 30f, pulseList = listOf(110), createTime = now - 1_800_000))
        }
        val detail = Robolectric.buildActivity(HeartRateDetailActivity::class.java).setup().get()
        waitFor { text(detail, R.id.hr_value_bpm) == "110" }
        // The newest pulse leads: its bands, the others counted into the shares.
        assertEquals(detail.getString(R.string.aijkjcy_heart_rate_detail_tachycardia), text(detail, R.id.hr_status))
        // The average of 55 and 110 is 82.5, which the page shows as "83".
        assertEquals("83", text(detail, R.id.hr_avg_value))
        assertEquals("110", text(detail, R.id.hr_max_value))
        // Of the two pulses, 110 counts as tachycardia and 55 as bradycardia, so each band gets
        // 50% and normal gets 0%.
        assertEquals(String.format("%.1f%%", 50f), text(detail, R.id.hr_pct_tach))
        assertEquals(String.format("%.1f%%", 0f), text(detail, R.id.hr_pct_normal))
        assertEquals(String.format("%.1f%%", 50f), text(detail, R.id.hr_pct_brady))
        // SDNN and RMSSD come from the newest row, 60 and 42. The 55 row has no RMSSD.
        assertEquals("60", text(detail, R.id.hrv_sdnn_value))
        assertEquals("42", text(detail, R.id.hrv_rmssd_value))
        assertEquals(detail.getString(R.string.aijkjcy_heart_rate_detail_hrv_high), text(detail, R.id.hrv_status))
        assertEquals(detail.getString(R.string.aijkjcy_pulse_report_common_status_low), text(detail, R.id.stress_status))
        // The chart puts the older pulse at x 6 and the newest at x 7, oldest first.
        assertEquals(listOf(6f to 55f, 7f to 110f), detail.findViewById<LineChart>(R.id.chart_hr).data.getDataSetByIndex(0).entries.map { it.x to it.y })
        // The bars carry each row's SDNN, 18 then 60, in the same order as the line chart.
        assertEquals(listOf(18f, 60f), detail.findViewById<BarChart>(R.id.chart_hrv).data.getDataSetByIndex(0).entries.map { it.y })
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.history_recycler).adapter!!.itemCount)

        // "Add": a pulse of 82 picked on the ruler is stored and leads the page.
        detail.findViewById<View>(R.id.add).performClick()
        // Running the main looper commits the dialog's fragment transaction, so it can then be
        // found by the "AddPulse" tag.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val dialog = detail.supportFragmentManager.findFragmentByTag("AddPulse") as AddPulseDialogFragment
        dialog.requireView().findViewById<RulerPickerView>(R.id.pulse_ruler).setValue(82)
        dialog.requireView().findViewById<View>(R.id.save).performClick()
        waitFor { text(detail, R.id.hr_value_bpm) == "82" }
        assertEquals(detail.getString(R.string.aijkjcy_heart_rate_detail_normal), text(detail, R.id.hr_status))
        // The loader returns an untyped list. Only Pulse rows are kept, newest first.
        val stored = runBlocking(Dispatchers.IO) { (PulseListLoader().invoke() as List<*>).filterIsInstance<Pulse>() }
        assertEquals(listOf(82, 110, 55), stored.map { it.pulse })
        // A pulse entered by hand stores no beat list.
        assertEquals(emptyList<Int>(), stored.first().pulseList)

        // The history lists all three, newest first.
        detail.findViewById<View>(R.id.history_next).performClick()
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(HeartRateHistoryActivity::class.java.name, next.component!!.className)
        val history = Robolectric.buildActivity(HeartRateHistoryActivity::class.java, next).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 3 }
        // A RecyclerView builds child rows only once it is measured and laid out, so getChildAt
        // below has rows to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        assertEquals("82", list.getChildAt(0).findViewById<TextView>(R.id.history_value).text.toString())
        // Child 2 is the oldest row, 55, which is shown as bradycardia.
        assertEquals(history.getString(R.string.aijkjcy_heart_rate_detail_bradycardia), list.getChildAt(2).findViewById<TextView>(R.id.history_status).text.toString())
    }

    @Test
    fun aPulseEnteredByHandIsKeptWhenThePageIsRecreatedWithTheDialogOpen() {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        val page = Robolectric.buildActivity(HeartRateDetailActivity::class.java).setup()
        page.get().findViewById<View>(R.id.add).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The device rotates while the dialog is open, then the user picks 82 and saves.
        page.recreate()
        val dialog = page.get().supportFragmentManager.findFragmentByTag("AddPulse") as AddPulseDialogFragment
        dialog.requireView().findViewById<RulerPickerView>(R.id.pulse_ruler).setValue(82)
        dialog.requireView().findViewById<View>(R.id.save).performClick()
        waitFor { text(page.get(), R.id.hr_value_bpm) == "82" }
    }

    @Test
    fun aTappedPulseStaysSelectedWhenThePageComesBack() {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            Pulse.insert(Pulse(pulse = 55, hrv = 12, pulseList = listOf(55), createTime = now - 3_600_000))
            Pulse.insert(Pulse(pulse = 110, hrv = 35, pulseList = listOf(110), createTime = now - 1_800_000))
        }
        val page = Robolectric.buildActivity(HeartRateDetailActivity::class.java).setup()
        waitFor { text(page.get(), R.id.hr_value_bpm) == "110" }
        val chart = page.get().findViewById<LineChart>(R.id.chart_hr)
        // The user taps the older of the two points (slot 6), leaves the page and comes back.
        chart.highlightValue(6f, 55f, 0, true)
        // The chart object is kept across pause and resume, so the reload is detected by a new
        // data object rather than a new chart.
        val shown = chart.data
        page.pause().resume()
        waitFor { chart.data !== shown }
        // After the reload, the selection shows up as a second data set holding the one tapped
        // point.
        assertEquals(6f to 55f, chart.data.getDataSetByIndex(1).entries.map { it.x to it.y }.single())
    }
}
