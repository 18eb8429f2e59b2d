/*
 * Walks the first-run guide through its three pages and checks where it leads. Each pass lets the
 * main looper settle, checks the title of the page on screen, then taps its next button. After the
 * third tap the guide must start the main screen with the subscription flag set, record in prefs
 * that the guide was shown, and finish.
 */
package com.velsaren.monitor.feature.guide

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.PaySdk
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.guide.ui.activity.GuideActivity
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
class GuideActivityTest {

    @Test
    fun guidePagesMoveOnToTheMainScreen() {
        AppContextHolder2.appContext = ApplicationProvider.getApplicationContext()
        PaySdk.initContext(ApplicationProvider.getApplicationContext())
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        val titles = listOf(R.string.aijkjcy_guide_one_title, R.string.aijkjcy_guide_two_title, R.string.aijkjcy_guide_three_title)
        titles.forEach { title ->
            shadowOf(Looper.getMainLooper()).idle()
            // Pages stay in the fragment manager as the guide moves on, so the page on screen is
            // taken as the last resumed fragment, after the idle above has run any pending
            // transactions.
            val page = guide.supportFragmentManager.fragments.last { it.isResumed }.requireView()
            assertEquals(guide.getString(title), page.findViewById<TextView>(R.id.guide_title).text.toString())
            page.findViewById<View>(R.id.guide_next).performClick()
        }
        // This takes the intent the guide started after the last page's tap; it is null if none
        // was started, and the next line would then fail.
        val next = shadowOf(guide).nextStartedActivity
        assertEquals("com.velsaren.monitor.MainActivity", next.component!!.className)
        // Not VIP: the main screen opens the subscription page first.
        assertTrue(next.getBooleanExtra("KEY_GO_TO_SUB_PAGE", false))
        // The flag defaults to false, so this passes only if the guide wrote true.
        assertTrue(PrefsHelper.getSharedPrefs().getBoolean("show_guide_page", false))
        assertTrue(guide.isFinishing)
    }
}
