package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.prefs2.PrefsHelper
import android.os.Looper
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tools.pay.PaySdk
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The main screen's retain dialogs: offered from the dialog queue to users who are not VIP. */
@RunWith(RobolectricTestRunner::class)
class RetainDialogsTest {
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun agreedStart() {
        PayServer.start()
        // The subscription page's comments and the dialog's banner scroll without end: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        PrefsHelper.getSharedPrefs().edit().putBoolean("agree_privacy_policy", true).commit()
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
    }

    @After
    fun tearDown() {
        // The main screen collects the app-wide events while it lives: none is left to take a later test's.
        opened.forEach { it.pause().stop().destroy() }
        PayServer.users.values.forEach { it.vip = 0 }
        runBlocking { PaySdk.queryUser() }
        PulseApplication.sdkInitialized = false
        ShadowChoreographer.setPaused(false)
    }

    private fun <T : android.app.Activity> open(type: Class<T>): T = Robolectric.buildActivity(type).setup().also { opened += it }.get()

    private fun main(): MainActivity = open(MainActivity::class.java).also { shadowOf(Looper.getMainLooper()).idle() }

    private fun MainActivity.reportThenHome() {
        val tabs = findViewById<BottomNavigationView>(R.id.nav_view)
        tabs.selectedItemId = R.id.navigation_pulse_report
        shadowOf(Looper.getMainLooper()).idle()
        tabs.selectedItemId = R.id.navigation_home
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun leavingTheSubscriptionPageUnpaidOffersTheUnpaidRetainDialog() {
        val main = main()
        open(UserPurchaseActivity::class.java).finish()

        waitFor(Duration.ofMillis(20)) { main.supportFragmentManager.findFragmentByTag("SubUnpaidRetainDialog") != null }
        // The dialog fetches its page's products from the pay server and offers the first plan.
        val dialog = main.supportFragmentManager.findFragmentByTag("SubUnpaidRetainDialog") as SubUnpaidRetainDialog
        waitFor(Duration.ofMillis(20)) { dialog.mProduct != null }
        assertEquals("连续包月", dialog.mProduct!!.sku.name)
        assertEquals("原价19.90元，现在开通立减0元", dialog.requireView().findViewById<TextView>(R.id.sub_desc).text.toString())
    }

    @Test
    fun leavingTheReportForHomeOffersTheRetainDialogOnce() {
        val main = main()
        main.reportThenHome()
        waitFor(Duration.ofMillis(20)) { main.supportFragmentManager.findFragmentByTag("SubRetainDialog") != null }
        val dialog = main.supportFragmentManager.findFragmentByTag("SubRetainDialog") as SubRetainDialog
        waitFor(Duration.ofMillis(20)) { dialog.mProduct != null }
        // Its banner runs through the users' comments.
        assertEquals(3, (dialog.requireView().findViewById<ViewPager2>(R.id.subPageBannerView).adapter as
            ai.dordevik.anurasdk.output.adapter.BannerAdapter).items.size)

        // While it shows, leaving the report again queues no second one.
        main.reportThenHome()
        assertEquals(1, main.supportFragmentManager.fragments.count { it is SubRetainDialog })
    }

    @Test
    fun aVipUserIsOfferedNoRetainDialog() {
        // Only a test sets the user paid.
        PayServer.users.values.forEach { it.vip = 1 }
        runBlocking { PaySdk.queryUser() }
        val main = main()
        main.reportThenHome()
        open(UserPurchaseActivity::class.java).finish()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.supportFragmentManager.findFragmentByTag("SubRetainDialog"))
        assertNull(main.supportFragmentManager.findFragmentByTag("SubUnpaidRetainDialog"))
    }
}
