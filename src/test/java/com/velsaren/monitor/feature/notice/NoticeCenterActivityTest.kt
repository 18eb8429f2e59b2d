/*
 * Drives the notice centre against PayServer. The tests check the listed rows and their unread
 * dots, and that tapping a row starts the detail page with that message and clears its dot. They
 * also check that the detail page then marks the message read on the server, the empty state, and
 * that a recreated page does not repeat rows. Each test adds its notices before building the
 * activity and waits for the asynchronous load to reach the adapter. The notices are removed after
 * each test.
 */
package com.velsaren.monitor.feature.notice

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.entity.PushMessage
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.notice.ui.activity.MsgCustomerActivity
import com.velsaren.monitor.feature.notice.ui.activity.MsgDetailActivity
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The notice centre lists the push server's messages, opens one and marks it read. */
@RunWith(RobolectricTestRunner::class)
class NoticeCenterActivityTest {
    // The push server's calls need no signed-in user.
    @Before
    fun pushServer() {
        PayServer.start()
    }

    @After
    fun clearNotices() = PayServer.notices.clear()

    /**
     * Measures and lays out the list at a fixed 1080 by 1920 size so its rows get view holders
     * that findViewHolderForAdapterPosition can return. It is called again after a change so that
     * rebound rows are read.
     */
    private fun rows(page: NoticeCenterActivity): RecyclerView {
        val list = page.findViewById<RecyclerView>(R.id.rvNotification)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    @Test
    fun theMessagesAreListedAndAnOpenedOneIsMarkedRead() {
        PayServer.notices += PayServer.Notice("n1", "会员到期提醒", "您的会员将于3天后到期")
        PayServer.notices += PayServer.Notice("n2", "新功能上线", "血氧测量已上线")
        PayServer.notices += PayServer.Notice("n3", "健康周报", "本周测量3次", read = 1)
        val page = Robolectric.buildActivity(NoticeCenterActivity::class.java).setup().get()
        // page.adapter holds only the messages, which load asynchronously. The list's own adapter
        // counts one more, the customer-service row, so message n sits at list position n.
        waitFor(Duration.ofMillis(20)) { page.adapter.itemCount == 3 }
        val list = rows(page)
        // The customer-service row heads the list.
        assertEquals(4, list.adapter!!.itemCount)
        fun dot(row: Int) = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.item_msg_cv_red_point).visibility
        // Positions 1 to 3 hold n1, n2 and n3. The two stored with read 0 show the red dot, and
        // n3, stored with read = 1, hides it.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), (1..3).map { dot(it) })

        // Position 2 is n2. The click starts MsgDetailActivity with n2's parcel, and Robolectric
        // records that start instead of launching it.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(MsgDetailActivity::class.java.name, opened.component!!.className)
        assertEquals("n2", opened.getParcelableExtra<PushMessage>("msg_detail_push_message")!!.id)
        // The main looper is run and the list laid out again so the row's rebind after the click
        // can be seen. Only n2's dot goes, and n1's stays.
        shadowOf(Looper.getMainLooper()).idle()
        rows(page)
        assertEquals(View.GONE, dot(2))
        assertEquals(View.VISIBLE, dot(1))
        // The detail page reports the read mark to the push server.
        Robolectric.buildActivity(MsgDetailActivity::class.java, opened).setup()
        waitFor(Duration.ofMillis(20)) { PayServer.notices[1].read == 1 }
        assertEquals(0, PayServer.notices[0].read)

        // Position 0 is the customer-service row, which opens MsgCustomerActivity.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(MsgCustomerActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutMessagesTheEmptyStateShows() {
        val page = Robolectric.buildActivity(NoticeCenterActivity::class.java).setup().get()
        // With no notices the empty view shows once loading ends, and the network-error view stays
        // hidden.
        waitFor(Duration.ofMillis(20)) { page.findViewById<View>(R.id.clEmpty).visibility == View.VISIBLE }
        assertEquals(View.GONE, page.findViewById<View>(R.id.clNetError).visibility)
        assertEquals(0, page.adapter.itemCount)
    }

    @Test
    fun aRecreatedPageListsEachMessageOnce() {
        PayServer.notices += PayServer.Notice("n1", "会员到期提醒", "您的会员将于3天后到期")
        PayServer.notices += PayServer.Notice("n2", "新功能上线", "血氧测量已上线")
        // The controller is kept rather than the activity, so recreate() can rebuild the page and
        // get() then returns the new instance.
        val page = Robolectric.buildActivity(NoticeCenterActivity::class.java).setup()
        waitFor(Duration.ofMillis(20)) { page.get().adapter.itemCount == 2 }
        // A rotation keeps the view model, and the new page loads page 1 again, now with a third notice.
        PayServer.notices += PayServer.Notice("n3", "健康周报", "本周测量3次")
        page.recreate()
        // The messages come from the view model, which survives recreation. The assertion below
        // checks that reloading page 1 adds only n3 and does not add n1 and n2 a second time.
        val messages = page.get().viewModel.value.messages
        waitFor(Duration.ofMillis(20)) { messages.any { it.id == "n3" } }
        assertEquals(listOf("n1", "n2", "n3"), messages.map { it.id })
        // The new page's adapter fills after the view model does. The test waits for at least 3
        // items, and the exact count of 3 then catches duplicates.
        waitFor(Duration.ofMillis(20)) { page.get().adapter.itemCount >= 3 }
        assertEquals(3, page.get().adapter.itemCount)
    }
}
