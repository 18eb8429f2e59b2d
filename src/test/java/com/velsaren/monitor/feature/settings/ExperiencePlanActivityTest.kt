/*
 * Checks that the experience-plan toggle is saved in the shared preferences and read back by a new
 * instance of the page. One activity selects the toggle and is closed with back. A second activity
 * built afterwards must show the toggle already selected.
 */
package com.velsaren.monitor.feature.settings

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.activity.ExperiencePlanActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExperiencePlanActivityTest {

    @Test
    fun joiningThePlanIsKeptAcrossVisits() {
        // Set before the activity is built, so the page has an application context while it
        // starts.
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        val first = Robolectric.buildActivity(ExperiencePlanActivity::class.java).setup().get()
        val state = first.findViewById<View>(R.id.iv_experience_plan_state)
        // Starts unselected because the preference defaults to false.
        assertFalse(state.isSelected)
        state.performClick()
        // The click alone writes the key, before the page is left.
        assertTrue(PrefsHelper.getSharedPrefs().getBoolean("experience_plan_state", false))
        first.findViewById<View>(R.id.back).performClick()
        assertTrue(first.isFinishing)
        // A fresh activity reads the stored value while it starts, which is what keeps the choice
        // across visits.
        val again = Robolectric.buildActivity(ExperiencePlanActivity::class.java).setup().get()
        assertTrue(again.findViewById<View>(R.id.iv_experience_plan_state).isSelected)
    }
}
