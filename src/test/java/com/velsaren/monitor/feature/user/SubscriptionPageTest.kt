package com.velsaren.monitor.feature.user

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.lifecycle.PayFailDialog
import ai.dordevik.anurasdk.output.lifecycle.RenewalProtocolDialog
import ai.dordevik.anurasdk.output.lifecycle.SubExitDetainmentDialog
import ai.dordevik.anurasdk.output.report.SdkCore
import android.app.Application
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.PaySdk
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.user.ui.activity.UserPurchaseActivity
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** The subscription page against the pay-server stand-in, which leaves every order unpaid. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        PayServer.start()
        // The report SDK's context, which its content provider sets at start (the provider is not in the build yet).
        SdkCore.appContext = app
        // The comment list scrolls without end: frames run only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        // The device has the Alipay app, which the auto-sign channel opens.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        // The agreed start, run again for this test's application (an earlier test may have run it).
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
    }

    @After
    fun tearDown() {
        PayServer.orders.clear()
        PayServer.users.values.forEach { it.vip = 0; it.phone = null; it.thirdPlatformUserId = null }
        runBlocking { PaySdk.queryUser() }
    }

    private fun open(): ActivityController<UserPurchaseActivity> =
        Robolectric.buildActivity(UserPurchaseActivity::class.java).setup()

    private fun page(controller: ActivityController<UserPurchaseActivity>) =
        controller.get().supportFragmentManager.fragments.filterIsInstance<SubProductsFragment>().single()

    private inline fun <reified T : Fragment> shown(fragment: Fragment): T? =
        fragment.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()

    @Test
    fun productsFromTheServerAndAPaymentThatEndsUnpaid() {
        // A user logged in with a phone number (held by the server) may pay with every channel.
        PayServer.users.values.single().apply { thirdPlatformUserId = "ali-1"; phone = "13800000000" }
        runBlocking { PaySdk.queryUser() }
        val controller = open()
        val page = page(controller)
        val list = controller.get().findViewById<RecyclerView>(R.id.sub_recyclerView)
        waitFor(Duration.ofMillis(20)) { list.adapter?.itemCount == 3 }
        assertEquals(listOf("连续包月", "连续包年", "永久会员"), page.mProducts.map { it.sku.name })
        assertEquals(setOf(0, 1, 26), page.curSelectedProduct!!.supportPayChannel())

        // The product's first channel is WeChat, chosen by default; the user picks Alipay (auto-sign).
        assertEquals(0, page.getPayChannel())
        controller.get().findViewById<View>(R.id.alipay_container).performClick()
        assertEquals(26, page.getPayChannel())
        // The agreement box is not ticked: paying asks for the renewal agreement first (a second
        // after the page opened: quicker taps are taken as a double tap).
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        controller.get().findViewById<View>(R.id.sub_bt_pay).performClick()
        waitFor(Duration.ofMillis(20)) { shown<RenewalProtocolDialog>(page)?.view != null }
        shown<RenewalProtocolDialog>(page)!!.requireView().findViewById<View>(R.id.sub_confirm).performClick()
        // Alipay's sign page opens for the auto-sign channel; coming back starts the order polling.
        waitFor(Duration.ofMillis(20)) { shadowOf(app).peekNextStartedActivity()?.data?.scheme == "alipays" }
        assertEquals(26, PayServer.orders.values.single().sku.payChannel)
        controller.pause().stop().restart().start().resume()
        waitFor(Duration.ofMillis(50)) { shown<PayFailDialog>(page) != null }
        assertEquals(0, PayServer.orders.values.single().status)
        assertFalse(PaySdk.isVip())
    }
}
