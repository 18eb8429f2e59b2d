/*
 * Drives the pay SDK's renewal and record screens in Robolectric against PayServer, which setUp
 * seeds with one paid, normally signed monthly order for its single user. setUp starts PayServer,
 * initialises PaySdk and waits for its init callback, so every test runs with the SDK ready.
 * tearDown clears the orders, drops VIP and makes the SDK read its user again. The two dialog
 * helpers walk the latest dialog's view tree depth-first.
 */
package com.tools.pay

import android.app.Application
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.entity.User
import com.tools.pay.ui.SubInfoActivity
import com.tools.pay.ui.SubRecordActivity
import com.velsaren.monitor.R
import com.velsaren.monitor.stubs.PayServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.velsaren.monitor.waitFor

/** Renewal management and subscription records against what the pay-server stand-in holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionPagesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set in setUp before every test; the cancel test watches this same object's signStatus, so
     * PayServer must change the stored order in place.
     */
    private lateinit var order: PayServer.Order

    @Before
    fun setUp() {
        PayServer.start()
        // Written by the init callback and polled by waitFor, which idles the main looper by 20 ms
        // each turn so the SDK's posted work can run.
        var ready = false
        PaySdk.init(app, PayConfig(), object : InitListener {
            override fun onInitComplete(isLogin: Boolean, user: User?) { ready = true }
        })
        waitFor(Duration.ofMillis(20)) { ready }
        // Only a test makes a paid, renewing subscription: the stand-in never does.
        val user = PayServer.users.values.single()
        // The order is stored under its own id, which the records test reads back from the row.
        order = PayServer.Order("order1", user, PayServer.skus.first { it.id == "month_1" }).apply { status = 1; signStatus = "NORMAL" }
        PayServer.orders[order.id] = order
        user.vip = 1
    }

    @After
    fun tearDown() {
        // With the orders cleared, the next setUp's order is the only one, which is why the
        // records list must count exactly 1.
        PayServer.orders.clear()
        PayServer.users.values.forEach { it.vip = 0 }
        // The SDK keeps the user it last read: read it again, so no VIP state is left to the next test.
        runBlocking { PaySdk.queryUser() }
    }


    @Test
    fun renewalPageShowsTheSubscriptionAndCancelsIt() {
        val page = Robolectric.buildActivity(SubInfoActivity::class.java).setup().get()
        // The page fills its views only after its load, so the test waits for the amount before
        // reading the channel.
        waitFor(Duration.ofMillis(20)) { page.findViewById<TextView>(R.id.next_pay_amount)?.text == "19.9元" }
        assertEquals(app.getString(R.string.pay_sdk_alipay_app), page.findViewById<TextView>(R.id.pay_channel).text)
        val cancel = page.findViewById<TextView>(R.id.cancel_sub)
        assertTrue(cancel.isEnabled)
        cancel.performClick()
        // The confirm dialog, then the answer of the stand-in.
        waitFor(Duration.ofMillis(20)) { ShadowDialog.getLatestDialog() is MessageDialog }
        // Clicks the first Button found in the confirm dialog.
        clickButton()
        waitFor(Duration.ofMillis(20)) { order.signStatus == "UNSIGN" }
        // The result comes in a newer dialog; dialogText returns null until one exists, so the
        // wait keeps polling.
        waitFor(Duration.ofMillis(20)) { dialogText() == app.getString(R.string.pay_sdk_cancel_sub_suc) }
    }

    @Test
    fun recordsPageListsThePaidOrder() {
        val page = Robolectric.buildActivity(SubRecordActivity::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor(Duration.ofMillis(20)) { list.adapter!!.itemCount == 1 }
        // Without a measure and layout pass the list has no child views and getChildAt(0) returns
        // null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("连续包月", row.findViewById<TextView>(R.id.sub_title).text)
        assertEquals(order.id, row.findViewById<TextView>(R.id.order).text)
    }

    /**
     * Depth-first search for the first Button; the !! fails the test at once if there is no dialog
     * window or no button.
     */
    private fun clickButton() = ShadowDialog.getLatestDialog().window!!.decorView.let { root ->
        fun find(view: android.view.View): Button? = when (view) {
            is Button -> view
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
    }

    /**
     * Button is a TextView subclass, so it is matched first and skipped; the first other
     * TextView's text is returned.
     */
    private fun dialogText(): String? = ShadowDialog.getLatestDialog()?.window?.decorView?.let { root ->
        fun find(view: android.view.View): String? = when (view) {
            is Button -> null
            is TextView -> view.text.toString()
            is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        find(root)
    }
}
