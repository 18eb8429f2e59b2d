/*
 * Checks that a legal page opened through WebViewNavigator shows its title and address and closes
 * on back, and that a page started with no address closes at once. The navigator is called from a
 * plain caller activity, and the intent it starts is taken from that caller's shadow and used to
 * build WebViewActivity.
 */
package com.velsaren.monitor.feature.web

import ai.dordevik.anurasdk.output.codec2.WebViewNavigator
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * This Config makes Robolectric create a plain Application in place of the manifest's application
 * class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WebViewActivityTest {

    @Test
    fun aLegalPageOpensWithItsTitleAndBackCloses() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebViewNavigator.openWebPage(caller, "https://static.vendor.example/velsaren/user_agreement.html", app.getString(R.string.aijkjcy_settings_user_agreement))
        // nextStartedActivity hands over the intent that openWebPage started; it is null if none
        // was started.
        val intent = shadowOf(caller).nextStartedActivity
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals(app.getString(R.string.aijkjcy_settings_user_agreement), page.findViewById<TextView>(R.id.tv_title).text.toString())
        // The WebView shadow records the last loaded URL without fetching anything.
        assertEquals("https://static.vendor.example/velsaren/user_agreement.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        page.findViewById<View>(R.id.iv_back).performClick()
        // isFinishing turns true as soon as finish() is called.
        assertTrue(page.isFinishing)
        // No address: the page closes at once.
        assertTrue(Robolectric.buildActivity(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)).setup().get().isFinishing)
    }
}
