package com.velsaren.monitor.feature.diet

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import com.velsaren.monitor.feature.diet.ui.activity.DietActivity
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.DietRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone
import com.velsaren.monitor.waitFor

/** The diet diary: records kept by the app server, the calorie totals, editing and the week strip. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DietDiaryTest {
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        // The app asks the server for its days in timezone 8; the device is put there too.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        DietRoutes.clear()
        AppServer.start()
    }

    @After
    fun stop() {
        AppServer.stop()
        TimeZone.setDefault(zone)
    }


    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun openDiary(): DietActivity {
        // Installed two weeks ago: the week strip has three pages.
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("diet_configuration", 0).edit()
            .putLong("sp_key_first_install_date", System.currentTimeMillis() - 14L * 24 * 3600 * 1000).commit()
        return Robolectric.buildActivity(DietActivity::class.java).setup().get()
    }

    /** Adds foods to a meal the way the food record page does, for the meal the diary named. */
    private fun recordFoods(meal: String, foods: String) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), CameraFoodRecordActivity::class.java)
            .putExtra("key_food_record_data", foods).putExtra("key_from_food_type", meal)
        val page = Robolectric.buildActivity(CameraFoodRecordActivity::class.java, intent).setup().get()
        page.findViewById<View>(R.id.tv_record).performClick()
        waitFor { page.isFinishing }
    }

    @Test
    fun foodsAndExerciseMakeTheDayTotalsAndCanBeEditedAndDeleted() {
        val activity = openDiary()
        val root = activity.window.decorView
        val breakfast = root.findViewById<View>(R.id.inc_diet_breakfast)
        waitFor { root.text(R.id.tv_total_diet_cal) == "0" }

        recordFoods("Breakfast", """[{"name":"Rice","weight":150,"calories":195,"protein":4,"fat":0.5,"carbs":42},
            {"name":"Banana","weight":100,"calories":89,"protein":1,"fat":0.3,"carbs":23}]""")
        waitFor { breakfast.findViewById<LinearLayout>(R.id.ll_breakfast_content).childCount == 2 }
        assertEquals("284", root.text(R.id.tv_total_diet_cal))
        assertEquals("284 kcal", breakfast.text(R.id.tv_break_fast_total_cal))

        // A new exercise: saving is refused while the amount is empty.
        root.findViewById<View>(R.id.tv_add_exercise_record).performClick()
        val exerciseDialog = ShadowDialog.getLatestDialog()
        val sure = exerciseDialog.findViewById<TextView>(R.id.tv_dialog_sure)
        exerciseDialog.findViewById<EditText>(R.id.et_name).setText("Running")
        exerciseDialog.findViewById<EditText>(R.id.et_time).setText("30")
        assertFalse(sure.isEnabled)
        exerciseDialog.findViewById<EditText>(R.id.et_cal).setText("300")
        assertTrue(sure.isEnabled)
        sure.performClick()
        val exercise = root.findViewById<LinearLayout>(R.id.ll_exercise_content)
        waitFor { exercise.childCount == 1 }
        // Left = the daily budget + the exercise - what was eaten (no profile: 1436.4 + 300 - 284).
        assertEquals("300", root.text(R.id.tv_total_exercise_cal))
        assertEquals("1452", root.text(R.id.tv_total_remain_cal))

        // The banana's weight is halved from its dialog; an empty weight changes nothing.
        breakfast.findViewById<LinearLayout>(R.id.ll_breakfast_content).getChildAt(1).performClick()
        val foodDialog = ShadowDialog.getLatestDialog()
        val weight = foodDialog.findViewById<EditText>(R.id.et_food_weight)
        assertEquals("Breakfast", foodDialog.findViewById<TextView>(R.id.tv_dialog_title).text)
        weight.setText("")
        weight.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(foodDialog.isShowing)
        weight.setText("50")
        weight.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { root.text(R.id.tv_total_diet_cal) == "239" }

        // Deleting the exercise takes it out of the day.
        exercise.getChildAt(0).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_dialog_delete).performClick()
        waitFor { exercise.childCount == 0 }
        assertEquals("0", root.text(R.id.tv_total_exercise_cal))

        // The week strip: the last page is this week; a day of last week shows that day's (empty) diary.
        val pager = root.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(2, pager.currentItem)
        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        val diary = activity.supportFragmentManager.fragments.first()
        val lastWeek = diary.childFragmentManager.findFragmentByTag("f1")!!.requireView()
        val sunday = (lastWeek.findViewById<LinearLayout>(R.id.week_content).getChildAt(0) as ViewGroup).getChildAt(0)
        sunday.performClick()
        waitFor { root.text(R.id.tv_total_diet_cal) == "0" }
        assertEquals(0, breakfast.findViewById<LinearLayout>(R.id.ll_breakfast_content).childCount)
    }
}
