package com.base.subscribe.template

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.report.SdkCore
import android.app.Application
import android.content.Intent
import android.widget.RadioButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.PaySdk
import com.velsaren.monitor.PulseApplication
import com.velsaren.monitor.R
import com.velsaren.monitor.stubs.AppServer
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Renewal management as the subscription page's agreement link opens it, against the pay-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RenewalManagementTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var order: PayServer.Order

    @Before
    fun setUp() {
        PayServer.start()
        // The report SDK's events go to the report routes of the app-server stand-in.
        AppServer.start()
        SdkCore.appContext = app
        PulseApplication.sdkInitialized = false
        AppBootstrap.initSdks()
        waitFor(Duration.ofMillis(20)) { PaySdk.userFlow.value != null }
        // Only a test makes a paid, renewing subscription: the stand-in never does.
        val user = sdkUser()
        order = PayServer.Order("order2", user, PayServer.skus.first { it.id == "month_26" }).apply { status = 1; signStatus = "NORMAL" }
        PayServer.orders[order.id] = order
    }

    @After
    fun tearDown() {
        PayServer.orders.clear()
        runBlocking { PaySdk.queryUser() }
    }

    @Test
    fun renewalIsShownAndCancelledThenTheRecordsTabListsTheOrder() {
        val intent = Intent(app, SubDefaultRenewalManagerActivity::class.java).putExtra("RenewalManagerPhoneNum", "4000000000")
        val page = Robolectric.buildActivity(SubDefaultRenewalManagerActivity::class.java, intent).setup().get()
        // The pager lays out its first page.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor(Duration.ofMillis(20)) { page.findViewById<TextView>(R.id.renewal_price)?.text == "19.9" }
        assertEquals(app.getString(R.string.zhi_fu_bao_pay), page.findViewById<TextView>(R.id.renewal_pay_channel).text)
        assertEquals(app.getString(R.string.str_cancel_auto_renewal), page.findViewById<TextView>(R.id.renewal_cancel).text)
        // Cancelling asks first; the stand-in then ends the agreement.
        page.findViewById<TextView>(R.id.renewal_cancel).performClick()
        waitFor(Duration.ofMillis(20)) { ShadowDialog.getLatestDialog() is SubDefaultCancelRenewalDialog }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirm_cancel_renewal).performClick()
        waitFor(Duration.ofMillis(50)) { page.findViewById<TextView>(R.id.renewal_cancel).text == app.getString(R.string.str_close) }
        assertEquals("UNSIGN", order.signStatus)
        assertEquals(app.getString(R.string.str_no_auto_renewal), page.findViewById<TextView>(R.id.renewal_price).text)
        // The second tab lists the paid order.
        page.findViewById<RadioButton>(R.id.rbOpenRecord).performClick()
        waitFor(Duration.ofMillis(20)) { page.findViewById<TextView>(R.id.order)?.text == order.id }
    }

    /** The stand-in's record of the user the pay SDK is signed in as. */
    private fun sdkUser(): PayServer.User {
        val id = runBlocking { PaySdk.queryUser() }!!.id
        return PayServer.users.values.single { it.id == id }
    }
}
