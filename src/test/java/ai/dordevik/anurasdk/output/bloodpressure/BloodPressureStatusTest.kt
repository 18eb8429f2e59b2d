/*
 * Checks how BloodPressureViewModel turns a systolic and diastolic pair into a level number and a
 * status string. The local level helper sets both LiveData inputs, calls updateState and idles the
 * main looper before reading stateLevel and stateText. The expected levels run from 0 (low)
 * through 1 (normal) to 5, and the worse of the two readings decides.
 */
package ai.dordevik.anurasdk.output.bloodpressure

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BloodPressureStatusTest {

    /** The worse reading decides the level; low needs both readings low; a negative one changes nothing. */
    @Test
    fun levelsFollowTheWorseReading() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The holder is set before the view model is created, so the status strings the test
        // compares can be looked up through a context.
        AppContextHolder2.appContext = context
        val viewModel = BloodPressureViewModel()
        fun level(sys: Int, dia: Int): Pair<Int?, String?> {
            viewModel.systolic.value = sys
            viewModel.diastolic.value = dia
            viewModel.updateState()
            shadowOf(Looper.getMainLooper()).idle()
            return viewModel.stateLevel.value to viewModel.stateText.value
        }
        assertEquals(1 to context.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_normal), level(120, 80))
        assertEquals(3 to context.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_2), level(150, 70))
        // Here the diastolic reading alone puts the pair at level 2.
        assertEquals(2, level(125, 88).first)
        assertEquals(4, level(120, 105).first)
        assertEquals(5 to context.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_high_4), level(185, 90))
        // A low systolic with a normal diastolic stays normal, because low needs both readings
        // low.
        assertEquals(1, level(85, 70).first)
        assertEquals(0 to context.getString(R.string.aijkjcy_home_bottom_sheet_blood_pressure_state_low), level(85, 55))
        // A negative systolic is ignored, so the low diastolic still decides level 0.
        assertEquals(0, level(-1, 55).first)
    }
}
