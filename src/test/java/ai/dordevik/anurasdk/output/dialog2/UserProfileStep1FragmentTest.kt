/*
 * Drives the two-step profile bottom sheet inside a Robolectric activity and checks what it writes
 * to shared preferences. Step one takes gender and age. Continue swaps in step two, which takes
 * weight in pounds and height and shows the BMI. Analyse stores the values as integers and calls
 * the sheet's stateHolder callback.
 */
package ai.dordevik.anurasdk.output.dialog2

import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.velsaren.monitor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import androidx.test.core.app.ApplicationProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserProfileStep1FragmentTest {

    @Test
    fun profileSheetStoresWhatWasEntered() {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sheet = UserProfileStep1Fragment()
        var analysed = false
        // This flag records that pressing analyse reached the sheet's callback.
        sheet.stateHolder = { analysed = true }
        sheet.show(activity.supportFragmentManager, "UserProfileBottomSheet")
        shadowOf(Looper.getMainLooper()).idle()
        val view = sheet.requireView()
        view.findViewById<android.view.View>(R.id.gender_female).performClick()
        // The ruler's callback is invoked directly, standing in for a drag on the ruler.
        sheet.viewBinding!!.ageRuler.onValueChanged!!.invoke(52)
        view.findViewById<android.view.View>(R.id.btn_continue).performClick()
        // Step two replaces step one in the sheet; pounds are entered and kept as kilograms.
        val step2 = sheet.measureBinding!!
        step2.weightUnitLbs.performClick()
        step2.weightRuler.onValueChanged!!.invoke(154)
        step2.heightRuler.onValueChanged!!.invoke(168)
        // With the weight kept as 70 kg, 70 / 1.68² = 70 / 2.8224 ≈ 24.80, shown to one decimal.
        assertEquals("24.8", step2.bmiValue.text.toString())
        step2.btnAnalyze.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = PrefsHelper.getSharedPrefs()
        // Choosing female stores gender code 2.
        assertEquals(2, prefs.getInt("user_gender", 0))
        assertEquals(52, prefs.getInt("user_age", 0))
        assertEquals(168, prefs.getInt("user_height", 0))
        // 154 lb × 0.4536 ≈ 69.85 kg, which is stored rounded to 70.
        assertEquals(70, prefs.getInt("user_weight", 0))
        assertTrue(analysed)
    }
}
