/*
 * Drives the blood-pressure add sheet opened from the detail screen. Wheels are moved with
 * synthetic touch drags, the date and time come from the platform picker dialogs, and saving
 * stores a row that the detail screen, its chart and the history screen then show. A second test
 * checks how the sheet maps picked values to bands, a status text and a highlighted scale index,
 * and that a wheel stops at its end. Each test calls openSheet() first, which returns the detail
 * activity and the sheet helper held by the detail fragment.
 */
package com.velsaren.monitor.feature.bloodpressure

import ai.dordevik.anurasdk.output.bloodpressuresheet.BloodPressureSheet
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.contrarywind.view.WheelView
import com.github.mikephil.charting.charts.LineChart
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodpressure.detail.ui.activity.BloodPressureDetailActivity
import com.velsaren.monitor.feature.bloodpressure.detail.ui.fragment.BloodPressureDetailFragment
import com.velsaren.monitor.feature.bloodpressure.history.ui.activity.BloodPressureHistoryActivity
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BloodPressureRecordTest {

    @After
    fun clearTables() = runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }

    /** Opens the detail screen and its add sheet by tapping "add". */
    private fun openSheet(): Pair<BloodPressureDetailActivity, BloodPressureSheet> {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        val detail = Robolectric.buildActivity(BloodPressureDetailActivity::class.java).setup().get()
        detail.findViewById<View>(R.id.add).performClick()
        // Runs whatever the click posted to the main thread, so the fragment and its sheet exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = detail.supportFragmentManager.findFragmentById(R.id.fragment_container) as BloodPressureDetailFragment
        // helper!! throws if the fragment holds no sheet after the click.
        return detail to fragment.helper!!
    }

    /** Drags a wheel by [rows] items (positive: on to larger values) and lifts the finger. */
    private fun drag(wheel: WheelView, rows: Int) {
        // This is the height of one wheel row as this helper reckons it. At a scaledDensity of 1
        // it is 36 × 1.2 = 43.2 px, so 30 rows move the finger 1296 px.
        val line = 36f * wheel.resources.displayMetrics.scaledDensity * 1.2f
        val time = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 2000f, 0))
        // No MOVE events are sent: the finger goes straight from the down point to the up point,
        // which is rows × line higher for positive rows.
        wheel.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100f, 2000f - rows * line, 0))
        // Runs the work the wheel posted on release before the caller reads what it picked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A reading picked on the sheet's wheels and pickers and saved is stored, then shown by the detail screen and the history. */
    @Test
    fun recordAddedOnTheSheetShowsInDetailAndHistory() {
        val (detail, sheet) = openSheet()
        assertTrue(sheet.fourth.isShowing)
        // As the later assertions show, these drags leave the wheels at 150 systolic and 95
        // diastolic.
        drag(sheet.third.wheelview, 30)
        drag(sheet.third.wheelviewDia, 15)
        // The reading's date and time come from the sheet's pickers (their months count from 0).
        sheet.third.createDate.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2026, 0, 5) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        sheet.third.createHour.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(8, 30) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2026.1.5", sheet.third.createDate.text.toString())
        sheet.third.save.performClick()
        // Saving closes the sheet at once, and the stored row is checked only after the screen
        // reloads.
        assertFalse(sheet.fourth.isShowing)

        // This is a lambda, so the raw query runs only once the wait below has seen the saved
        // value on screen.
        val stored = { runBlocking(Dispatchers.IO) { AppState.db.query("SELECT sys, dia, status, create_time FROM blood_pressure", null) } }
        val sysValue = detail.findViewById<TextView>(R.id.blood_pressure_sys_value)
        waitFor { sysValue.text.toString() == "150" }
        stored().use { row ->
            assertTrue(row.moveToFirst())
            assertEquals(150, row.getInt(0))
            assertEquals(95, row.getInt(1))
            assertEquals(detail.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_2), row.getString(2))
            // The stored time equals the picked date and time read in the default time zone.
            assertEquals(GregorianCalendar(2026, Calendar.JANUARY, 5, 8, 30).timeInMillis, row.getLong(3))
        }
        assertEquals(listOf(150f), detail.findViewById<LineChart>(R.id.blood_pressure_trend_chart).data.getDataSetByIndex(0).entries.map { it.y })
        assertEquals("95", detail.findViewById<TextView>(R.id.blood_pressure_dia_value).text.toString())
        assertEquals(detail.getString(R.string.aijkjcy_home_blood_pressure_detail_analysis_content_high), detail.findViewById<TextView>(R.id.blood_pressure_analysis_content).text.toString())
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.blood_pressure_history_recyclerView).adapter!!.itemCount)

        detail.findViewById<View>(R.id.blood_pressure_history_next).performClick()
        // Pops recorded intents until the history one appears. When none is left,
        // nextStartedActivity gives null, the sequence ends and first() throws.
        val next = generateSequence { shadowOf(detail).nextStartedActivity }
            .first { it.component!!.className == BloodPressureHistoryActivity::class.java.name }
        val history = Robolectric.buildActivity(BloodPressureHistoryActivity::class.java, next).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        assertEquals("150", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.blood_pressure_sys_value).text.toString())
    }

    /** The wheels put each value in its band and the sheet shows the bands, the level and its place on the scale; the wheels stop at their ends. */
    @Test
    fun sheetShowsTheBandsAndLevelOfThePickedValues() {
        val (detail, sheet) = openSheet()
        val binding = sheet.third
        drag(binding.wheelview, 15)
        // Fifteen rows put systolic in the 131 to 140 band while the untouched diastolic stays in
        // 60 to 85, which gives the first high status and scale index 2.
        assertEquals("131 - 140/60 - 85 mmHg", binding.instructionText.text.toString())
        assertEquals(detail.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_1), binding.stateText.text.toString())
        assertEquals(2, binding.standardLineView.highlightIndex)
        assertEquals(binding.standardLineView.levelColors[2], binding.standardLineView.indexColor)

        // Dragging both wheels down past their lowest bands gives the low status and index 0.
        drag(binding.wheelview, -50)
        drag(binding.wheelviewDia, -25)
        assertEquals("< 90/< 60 mmHg", binding.instructionText.text.toString())
        assertEquals(detail.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_low), binding.stateText.text.toString())
        assertEquals(0, binding.standardLineView.highlightIndex)

        // 500 rows is past the end of the diastolic wheel, so it stops at 160. With systolic still
        // low, the index still goes to 5, so the diastolic band alone can raise it.
        drag(binding.wheelviewDia, 500)
        assertEquals("> 110", sheet.second.diastolicRange.value)
        assertEquals(160, sheet.second.diastolic.value)
        assertEquals(5, binding.standardLineView.highlightIndex)
    }
}
