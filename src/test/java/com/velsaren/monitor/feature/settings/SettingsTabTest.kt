package com.velsaren.monitor.feature.settings

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tools.pay.PaySdk
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity
import com.velsaren.monitor.feature.settings.ui.activity.AboutUsActivity
import com.velsaren.monitor.feature.settings.ui.activity.OpinionFeedbackActivity
import com.velsaren.monitor.feature.settings.ui.fragment.SettingsFragment
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The settings tab of the main screen, its rows, and the account on the pay-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTabTest {
    @Before
    fun agreedStart() {
        PayServer.start()
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        // Cleared before initSdks, so the start-up runs again in each test.
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        // Until the flow holds a user, the tab would show a state that has not been loaded.
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
    }

    @After
    fun nextLaunchIsANewProcess() {
        PayServer.users.values.forEach { it.thirdPlatformUserId = null; it.phone = null }
        runBlocking { PaySdk.queryUser() }
        PulseApplication.sdkInitialized = false
    }

    private lateinit var main: MainActivity

    private fun settingsTab(): SettingsFragment {
        // An explicit intent without the subscription extra.
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_settings
        // Runs the posted navigation work, so the settings fragment exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // Empties the queue of activities the launch may have started, so started() sees only what
        // the rows start.
        while (shadowOf(main).nextStartedActivity != null) Unit
        // The fragment shown by the navigation host is its child manager's primary navigation
        // fragment.
        return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    /**
     * Returns the class of the next recorded activity, or null when nothing was started.
     */
    private fun started(): Class<out Activity>? =
        shadowOf(main).nextStartedActivity?.component?.className?.let { Class.forName(it) as Class<out Activity> }

    @Test
    fun theSettingsTabRowsLeadToTheirPages() {
        val settings = settingsTab()
        val binding = settings.binding
        // A user who is not logged in sees the login prompt.
        assertEquals(main.getString(R.string.aijkjcy_member_login_now), binding.v.text.toString())
        binding.j.performClick()
        // Each tap is read back at once, so the recorded intents stay one per row.
        assertEquals(AboutUsActivity::class.java, started())
        binding.g.performClick()
        assertEquals(OpinionFeedbackActivity::class.java, started())
        binding.n.performClick()
        assertEquals(NoticeCenterActivity::class.java, started())
        // Not VIP: the member card opens the subscription page, renewal management only says there is none.
        binding.k.performClick()
        assertEquals(UserPurchaseActivity::class.java, started())
        binding.f.performClick()
        assertEquals(main.getString(R.string.aijkjcy_setting_cant_manage_renewal_toast), ShadowToast.getTextOfLatestToast())
        // The renewal row shows a toast and starts nothing.
        assertEquals(null, started())
    }

    @Test
    fun loggingOutReachesThePayServerAndShowsTheLoggedOutState() {
        val user = PayServer.users.values.single()
        user.thirdPlatformUserId = "ali_1"
        runBlocking { PaySdk.queryUser() }
        val settings = settingsTab()
        assertEquals(user.name, settings.binding.v.text.toString())

        settings.binding.v.performClick()
        // Logging out takes a second step: the confirm button of the dialog the tap opened.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_dialog_confirm).performClick()
        // Both the server record and the SDK's flow must lose the id before the page is checked.
        waitFor(Duration.ofMillis(20)) { user.thirdPlatformUserId == null && PaySdk.userFlow.value?.paymentThirdPlatformUserId == null }
        // The flow's new value is seen before its collector is posted to the main thread, so the page is waited for too.
        waitFor { settings.binding.v.text.toString() == main.getString(R.string.aijkjcy_member_login_now) }
        assertEquals(main.getString(R.string.aijkjcy_member_login_now), settings.binding.v.text.toString())
        // Logging out leaves the account on the pay server.
        assertTrue(PayServer.users.containsValue(user))
    }

    @Test
    fun aUserWhoIsNotLoggedInHasNoAccountToDelete() {
        val settings = settingsTab()
        settings.binding.d.performClick()
        // With no login, deleting the account shows a toast instead of a confirm dialog.
        assertEquals(main.getString(R.string.aijkjcy_setting_cant_delete_account_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertTrue(PayServer.users.isNotEmpty())
    }
}
