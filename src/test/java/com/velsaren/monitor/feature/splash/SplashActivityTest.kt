package com.velsaren.monitor.feature.splash

import ai.dordevik.anurasdk.output.agreement.UserAgreementDialog
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.os.Looper
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.splash.ui.activity.SplashActivity
import com.velsaren.monitor.stubs.PayServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The first launch asks for the agreement; agreeing stores it and opens the main screen, subscription first when not VIP. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Before
    fun firstLaunch() {
        // Agreeing starts the pay SDK, which asks the pay server, as the start command has it.
        PayServer.start()
        // The app's preferences holder outlives one test's application; start each test unagreed.
        PrefsHelper.getSharedPrefs().edit().clear().commit()
    }

    @After
    fun nextLaunchIsANewProcess() {
        // The SDK init runs once a process; the next test class starts as a new process would.
        PulseApplication.sdkInitialized = false
    }

    private fun agreementOn(splash: SplashActivity): UserAgreementDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return splash.supportFragmentManager.findFragmentByTag("UserAgreementDialog") as UserAgreementDialog
    }

    @Test
    fun agreeingStoresTheChoiceAndOpensTheMainScreen() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreementOn(splash).requireView().findViewById<android.view.View>(R.id.agree).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(PrefsHelper.getSharedPrefs().getBoolean("agree_privacy_policy", false))
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("KEY_GO_TO_SUB_PAGE", false))
        assertTrue(splash.isFinishing)

        // A later launch goes straight on.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(null, again.supportFragmentManager.findFragmentByTag("UserAgreementDialog"))
        assertTrue(again.isFinishing)
    }

    @Test
    fun decliningClosesWithoutStoring() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        agreementOn(splash).requireView().findViewById<android.view.View>(R.id.disagree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PrefsHelper.getSharedPrefs().getBoolean("agree_privacy_policy", false))
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }
}
