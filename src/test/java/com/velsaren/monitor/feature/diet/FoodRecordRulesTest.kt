package com.velsaren.monitor.feature.diet

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraFoodRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The food record page's rules: a new weight rescales the food, a lone 0 or an empty amount is refused, a removed food leaves the totals. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FoodRecordRulesTest {
    @Test
    fun weightsRescaleAndAnEmptyAmountCannotBeRecorded() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), CameraFoodRecordActivity::class.java)
            .putExtra("key_food_record_data", """[{"name":"Rice","weight":150,"calories":195,"protein":4,"fat":0.5,"carbs":42},
                {"name":"Bread","weight":60,"calories":159,"protein":5.4,"fat":1.9,"carbs":29.4}]""")
        val page = Robolectric.buildActivity(CameraFoodRecordActivity::class.java, intent).setup().get()
        val rows = page.findViewById<LinearLayout>(R.id.ll_food_container)
        val total = page.findViewById<TextView>(R.id.tv_total_calories)
        val record = page.findViewById<TextView>(R.id.tv_record)
        assertEquals("354 kcal", total.text.toString())

        val rice = rows.getChildAt(0).findViewById<EditText>(R.id.et_weight)
        rice.setText("300")
        assertEquals("549 kcal", total.text.toString())
        // An empty amount leaves the food without a weight, and recording is refused.
        rice.setText("")
        assertFalse(record.isEnabled)
        // A lone 0 is not taken as an amount.
        rice.append("0")
        assertEquals("", rice.text.toString())
        rice.append("75")
        assertTrue(record.isEnabled)
        assertEquals("257 kcal", total.text.toString())

        rows.getChildAt(1).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(1, rows.childCount)
        assertEquals("98 kcal", total.text.toString())
    }
}
