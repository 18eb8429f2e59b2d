/*
 * Seeds three blood-oxygen readings straight into the database, opens the detail screen and checks
 * its trend chart, latest level, status, average and short history list, then follows the history
 * link into the full list. The inserts finish inside a blocking call before any screen is built.
 * The detail and history screens fill in after setup returns, so each check on loaded data first
 * polls with waitFor. The tables are emptied after the test because the database object stays in
 * AppState between tests.
 */
package com.velsaren.monitor.feature.bloodoxygen

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.database3.AppState
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.github.mikephil.charting.charts.LineChart
import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodOxygen
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenDetailActivity
import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenHistoryActivity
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
class BloodOxygenTrendTest {

    /** The database outlives the test in AppState, so the next test starts from empty tables. */
    @After
    fun clearTables() = runBlocking(Dispatchers.IO) { AppState.db.clearAllTables() }

    /** Stored readings show as the trend, the latest status and the two newest rows; history lists all. */
    @Test
    fun detailAndHistoryShowStoredReadings() {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        runBlocking(Dispatchers.IO) {
            val dao = AppState.db.bloodOxygenDao()
            // createTime rises with each insert, so 85 is the latest reading and sets the level
            // and status checked below.
            dao.insert(BloodOxygen(valuePercent = 97, status = "Normal", createTime = 1_000_000L))
            dao.insert(BloodOxygen(valuePercent = 92, status = "Mildly low", createTime = 2_000_000L))
            dao.insert(BloodOxygen(valuePercent = 85, status = "Moderately low", createTime = 3_000_000L))
        }

        val detail = Robolectric.buildActivity(BloodOxygenDetailActivity::class.java).setup().get()
        val chart = detail.findViewById<LineChart>(R.id.trend_chart)
        waitFor { chart.data != null }
        assertEquals(listOf(97f, 92f, 85f), chart.data.getDataSetByIndex(0).entries.map { it.y })
        // The x positions start at 5, not 0, and the highlight below uses that same 5 to pick the
        // first reading.
        assertEquals(listOf(5f, 6f, 7f), chart.data.getDataSetByIndex(0).entries.map { it.x })
        assertEquals("85%", detail.findViewById<TextView>(R.id.level_value).text.toString())
        assertEquals(detail.getString(R.string.aijkjcy_blood_oxygen_status_moderate), detail.findViewById<TextView>(R.id.status_value).text.toString())
        // The average of all three is (97 + 92 + 85) / 3 = 91.33, which shows as 91%.
        assertEquals("91%", detail.findViewById<TextView>(R.id.average_value).text.toString())
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.history_recycler).adapter!!.itemCount)

        // Choosing the first point on the chart shows that reading.
        chart.highlightValue(5f, 0)
        // Runs the work the highlight posted to the main thread before the level text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("97%", detail.findViewById<TextView>(R.id.level_value).text.toString())

        detail.findViewById<android.view.View>(R.id.history_next).performClick()
        // Robolectric records the started intent instead of opening the screen, so the history
        // activity is built from that intent by hand.
        val next = shadowOf(detail).nextStartedActivity
        assertEquals(BloodOxygenHistoryActivity::class.java.name, next.component!!.className)
        val history = Robolectric.buildActivity(BloodOxygenHistoryActivity::class.java, next).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals(3, list.adapter!!.itemCount)
    }
}
