package com.tools.pay

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.entity.Sku
import com.tools.pay.entity.User
import com.tools.pay.net.Message
import com.tools.pay.platform.AlipayPlatform2
import com.tools.pay.platform.PayCallback
import com.tools.pay.ui.SubInfoActivity
import com.velsaren.monitor.R
import com.velsaren.monitor.stubs.PayServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.velsaren.monitor.waitFor

/** The pay SDK against the pay-server stand-in: VIP state, products, the unpaid answer and order polling. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaySdkTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The server lives as long as the SDK's process state does, so it stays up across tests.
        PayServer.start()
        // The device has the Alipay app, which the auto-sign channel opens.
        shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.eg.android.AlipayGphone" })
        // Init reads the user in the background: wait until it has, so no late answer overwrites a test's.
        var ready = false
        PaySdk.init(app, PayConfig(platformPollConfigs = listOf(PlatformPollConfig(26, PollConfig(2) { 50L }), PlatformPollConfig(10, PollConfig(2) { 50L }))), object : InitListener {
            override fun onInitComplete(isLogin: Boolean, user: User?) { ready = true }
        })
        waitFor(Duration.ofMillis(20)) { ready }
    }

    @After
    fun tearDown() {
        PayServer.orders.clear()
        PayServer.users.values.forEach { it.vip = 0; it.phone = null }
        // The SDK keeps the user it last read: read it again, so no VIP state is left to the next test.
        runBlocking { PaySdk.queryUser() }
    }


    private fun skus(): List<Sku> = runBlocking { PaySdk.querySkus("page1") }!!

    /** Pays and, once the order is made, leaves for the pay app and comes back, which starts the polling. */
    private fun pay(sku: Sku, beforeReturn: () -> Unit = {}): Pair<PaySuccessInfo?, PayFailInfo?> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        var success: PaySuccessInfo? = null
        var fail: PayFailInfo? = null
        PaySdk.pay(controller.get(), sku, null, null, { success = it }, { fail = it })
        // Alipay's sign page opens: the user leaves the app.
        waitFor(Duration.ofMillis(20)) { shadowOf(app).peekNextStartedActivity()?.data?.scheme == "alipays" || fail != null }
        if (fail == null) {
            beforeReturn()
            controller.pause().stop().restart().start().resume()
            waitFor(Duration.ofMillis(20)) { success != null || fail != null }
        }
        return success to fail
    }

    @Test
    fun registeredUserIsNeitherVipNorLoggedInAndSeesTheProducts() {
        assertFalse(PaySdk.isVip())
        assertFalse(PaySdk.isLogin())
        val skus = skus()
        assertEquals(setOf(0, 1, 26), skus.map { it.payChannel }.toSet())
        assertTrue(skus.all { it.price > 0 })
    }

    @Test
    fun autoSignPayNeedsPhoneLogin() {
        val (success, fail) = pay(skus().first { it.payChannel == 26 })
        assertEquals(null, success)
        assertEquals(PaySdk.PAY_RESULT_NOT_PHONE_LOGIN, fail!!.code)
        assertTrue(PayServer.orders.isEmpty())
    }

    @Test
    fun orderPollingEndsUnpaid() {
        PayServer.users.values.single().phone = "13800000000"
        val (success, fail) = pay(skus().first { it.payChannel == 26 })
        assertEquals(null, success)
        assertEquals(PaySdk.PAY_RESULT_OTHER_ERROR, fail!!.code)
        assertEquals(0, PayServer.orders.values.single().status)
        assertFalse(PaySdk.isVip())
    }

    @Test
    fun paidOrderEndsPollingWithSuccess() {
        PayServer.users.values.single().phone = "13800000000"
        // Only a test marks an order paid: the stand-in never does.
        val (success, fail) = pay(skus().first { it.payChannel == 26 }) { PayServer.orders.values.single().status = 1 }
        assertEquals(null, fail)
        assertEquals(PayServer.orders.keys.single(), success!!.payOrderId)
    }

    @Test
    fun alipayH5PollingWaitsForTheUserToComeBack() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        var success: String? = null
        var fail: Int? = null
        AlipayPlatform2.launchAlipay(controller.get(), "https://pay.standin/h5?order=o1", "o1", object : PayCallback {
            override fun onSuccess(payOrderId: String?) { success = payOrderId }
            override fun onFail(errorCode: Int, message: String?, serverMessage: Message?, payOrderId: String?) { fail = errorCode }
        })
        // The user pays on Alipay's page for longer than the whole polling takes, then comes back paid.
        val paid = System.currentTimeMillis() + 2000
        waitFor(Duration.ofMillis(20)) { fail != null || System.currentTimeMillis() > paid }
        assertEquals(null, fail)
        PayServer.users.values.single().vip = 1
        controller.pause().stop().restart().start().resume()
        waitFor(Duration.ofMillis(20)) { success != null || fail != null }
        assertEquals("o1", success)
    }

    @Test
    fun vipGrantIsRefusedAndGatedPageStaysLocked() {
        assertFalse(runBlocking { PaySdk.addVipDay("name", "pwd") })
        val locked = Robolectric.buildActivity(SubInfoActivity::class.java).setup()
        waitFor(Duration.ofMillis(20)) { locked.get().findViewById<View>(R.id.empty).visibility == View.VISIBLE }
        assertEquals(View.GONE, locked.get().findViewById<View>(R.id.sub_view_pager).visibility)
        // Only a test sets the user paid: the gated page then opens.
        PayServer.users.values.single().vip = 1
        val open = Robolectric.buildActivity(SubInfoActivity::class.java).setup()
        // A user read still on its way from an earlier screen may land after the page's own: wait for the SDK to hold VIP.
        waitFor(Duration.ofMillis(20)) { open.get().findViewById<View>(R.id.sub_view_pager).visibility == View.VISIBLE && PaySdk.isVip() }
        assertNotNull(open.get().findViewById<View>(R.id.sub_tab_layout))
    }

    @Test
    fun aFailedPayWithoutFailureCallbackShowsTheFailureDialog() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        PaySdk.pay(controller.get(), skus().first { it.payChannel == 26 })
        waitFor(Duration.ofMillis(20)) { (ShadowDialog.getLatestDialog() as? MessageDialog)?.isShowing == true }
    }
}
