/*
 * Opens the About page and checks its version label, then taps each row and reads the intent it
 * started. The tap helper returns the recorded intent and consumes it, so each tap reads its own.
 * Legal rows must open the web page activity with a URL ending in their page file, and the other
 * rows open their own activities. Back finishes the page.
 */
package com.velsaren.monitor.feature.settings

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import android.view.View
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.settings.ui.activity.AboutUsActivity
import com.velsaren.monitor.feature.settings.ui.activity.DisclaimersActivity
import com.velsaren.monitor.feature.settings.ui.activity.ExperiencePlanActivity
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AboutUsActivityTest {

    @Test
    fun aboutRowsOpenTheLegalPagesAndTheLocalPages() {
        // Set before the activity is built, so the page has an application context while it
        // starts.
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // The version name shown must be exactly this string.
        assertEquals("1.2.0", about.findViewById<TextView>(R.id.about_us_app_version_name).text.toString())
        // Clicks a row, then takes the intent Robolectric recorded instead of launching it. Taking
        // it clears it, so a row that started nothing would give null.
        fun tap(id: Int) = about.findViewById<View>(id).performClick().let { shadowOf(about).nextStartedActivity }

        // Maps each legal row to the file name its URL must end with. The part of the URL before
        // the file is not checked.
        val legal = mapOf(
            R.id.about_us_user_agreement_container to "user_agreement.html",
            R.id.about_us_privacy_agreement_container to "privacy_policy.html",
            R.id.about_us_third_part_shared_info_list_container to "third_party_information.html",
            R.id.about_us_personal_info_list_container to "personal_information.html",
        )
        legal.forEach { (row, page) ->
            val web = tap(row)
            assertEquals(WebViewActivity::class.java.name, web.component!!.className)
            assertTrue(web.getStringExtra("web_url")!!.endsWith(page))
        }
        // Each legal page also carries its title as an extra, checked here for the user agreement.
        assertEquals(about.getString(R.string.aijkjcy_settings_user_agreement), tap(R.id.about_us_user_agreement_container).getStringExtra("web_title"))
        assertEquals(DisclaimersActivity::class.java.name, tap(R.id.about_us_disclaimers_container).component!!.className)
        assertEquals(ExperiencePlanActivity::class.java.name, tap(R.id.about_us_experience_plan_container).component!!.className)
        // The back button closes the page itself rather than starting another.
        about.findViewById<View>(R.id.about_us_back).performClick()
        assertTrue(about.isFinishing)
    }
}
