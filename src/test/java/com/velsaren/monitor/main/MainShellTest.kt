package com.velsaren.monitor.main

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.home.ui.fragment.HomeFragment
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.stubs.PayServer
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

/** Job 2: the main screen as the agreed start opens it: the subscription page first when not VIP, then the tabs. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @Before
    fun agreedStart() {
        // As a launch after the agreement: PulseApplication's init runs the SDKs against the stand-ins.
        PayServer.start()
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        AppBootstrap.initSdks()
    }

    @After
    fun nextLaunchIsANewProcess() {
        PulseApplication.sdkInitialized = false
    }

    @Test
    fun subscriptionPageFirstThenTheTabsShowTheirScreens() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).putExtra("KEY_GO_TO_SUB_PAGE", true)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(UserPurchaseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        val tabs = main.findViewById<BottomNavigationView>(R.id.nav_view)
        fun shown(): Fragment? = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!
            .childFragmentManager.primaryNavigationFragment
        assertTrue(shown() is HomeFragment)
        // The centre slot under the measure button is not a tab.
        assertFalse(tabs.menu.getItem(2).isEnabled)

        tabs.selectedItemId = R.id.navigation_pulse_report
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is PulseResultReportFragmentNew)
        assertEquals(R.id.navigation_pulse_report, main.selectedNavItemId)

        tabs.selectedItemId = R.id.navigation_home
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is HomeFragment)
        assertTrue(tabs.menu.findItem(R.id.navigation_home).isChecked)
    }
}
