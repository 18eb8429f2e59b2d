package com.velsaren.monitor.main

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.lifecycle.SubExitDetainmentDialog
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.home.ui.fragment.HomeFragment
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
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
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The main screen as the agreed start opens it: the subscription page first when not VIP, left for the home, then the tabs. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @Before
    fun agreedStart() {
        // As a launch after the agreement: PulseApplication's init runs the SDKs against the stand-ins.
        PayServer.start()
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        AppBootstrap.initSdks()
        // The subscription page's comment list scrolls without end: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun nextLaunchIsANewProcess() {
        PulseApplication.sdkInitialized = false
        ShadowChoreographer.setPaused(false)
    }

    @Test
    fun subscriptionPageFirstThenTheTabsShowTheirScreens() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("KEY_GO_TO_SUB_PAGE", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val subscription = shadowOf(main).nextStartedActivity
        assertEquals(UserPurchaseActivity::class.java.name, subscription.component!!.className)

        // The page's close button shows once its countdown has run: it offers the retain dialog, closing that finishes the page.
        val page = Robolectric.buildActivity(UserPurchaseActivity::class.java, subscription).setup().get()
        val products = page.supportFragmentManager.fragments.filterIsInstance<SubProductsFragment>().single()
        waitFor(Duration.ofMillis(20)) { products.mProducts.isNotEmpty() }
        fun retain() = products.childFragmentManager.findFragmentByTag("SubExitDetainmentDialog") as SubExitDetainmentDialog?
        val close = page.findViewById<View>(R.id.sub_back)
        assertEquals(View.INVISIBLE, close.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        waitFor(Duration.ofMillis(20)) { retain()?.dialog?.isShowing == true }
        retain()!!.dialog!!.cancel()
        waitFor(Duration.ofMillis(20)) { page.isFinishing }

        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        fun shown(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(shown() is HomeFragment)
        // The centre slot under the measure button is not a tab.
        assertFalse(tabs.menu.getItem(2).isEnabled)

        tabs.selectedItemId = R.id.navigation_pulse_report
        waitFor(Duration.ofMillis(20)) { shown() is PulseResultReportFragmentNew }
        assertEquals(R.id.navigation_pulse_report, main.selectedNavItemId)

        tabs.selectedItemId = R.id.navigation_home
        waitFor(Duration.ofMillis(20)) { shown() is HomeFragment }
        assertTrue(tabs.menu.findItem(R.id.navigation_home).isChecked)
    }
}
