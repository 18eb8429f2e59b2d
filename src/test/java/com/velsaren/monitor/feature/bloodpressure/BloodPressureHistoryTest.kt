/*
 * Saves two blood-pressure readings through the entry view model and saveBloodPressure, then opens
 * the history screen. It checks that the rows come back newest first, each with its systolic value
 * and status text. Both readings share hour 8 and differ only by minute, and that difference sets
 * their order.
 */
package com.velsaren.monitor.feature.bloodpressure

import ai.dordevik.anurasdk.output.bloodpressure.BloodPressureViewModel
import ai.dordevik.anurasdk.output.bloodpressure.saveBloodPressure
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.bloodpressure.history.ui.activity.BloodPressureHistoryActivity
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BloodPressureHistoryTest {

    @After
    fun clearTables() = runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }

    /** Two readings saved through the entry view model come back newest first with their status. */
    @Test
    fun savedReadingsAreListedWithTheirStatus() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        AppContextHolder2.appContext = context
        val entry = BloodPressureViewModel()
        // Each save sets the values, calls updateState(), drains the main looper, and only then
        // stores the entry. The same view model is reused for both readings.
        fun save(sys: Int, dia: Int, minute: Int) {
            entry.systolic.value = sys
            entry.diastolic.value = dia
            entry.minute = minute
            entry.updateState()
            shadowOf(Looper.getMainLooper()).idle()
            runBlocking { saveBloodPressure(entry) }
        }
        entry.hour = 8
        save(118, 76, 0)
        save(150, 95, 30)

        val activity = Robolectric.buildActivity(BloodPressureHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills after setup returns, so the count is polled first.
        waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        // Without a measure and layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        fun row(i: Int, id: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(id).text.toString()
        assertEquals("150", row(0, R.id.blood_pressure_sys_value))
        // 150/95 maps to the second high status, and 118/76 below maps to the normal one.
        assertEquals(context.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_2), row(0, R.id.blood_pressure_status_value))
        assertEquals("118", row(1, R.id.blood_pressure_sys_value))
        assertEquals(context.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_normal), row(1, R.id.blood_pressure_status_value))
    }
}
