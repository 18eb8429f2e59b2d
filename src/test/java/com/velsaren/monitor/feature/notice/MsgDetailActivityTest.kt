/*
 * Checks that the message detail page, opened with a PushMessage parcel in its intent, shows that
 * message's title, body and time and reports it as read to PayServer. The notices are added before
 * the activity starts and removed after the test, while the server keeps running.
 */
package com.velsaren.monitor.feature.notice

import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.tools.pay.entity.PushMessage
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.notice.ui.activity.MsgDetailActivity
import com.velsaren.monitor.stubs.PayServer
import com.velsaren.monitor.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MsgDetailActivityTest {
    // The server stays up across test classes (the pay SDK keeps its registered user for the
    // process): only this test's notices go.
    @After
    fun clearNotices() = PayServer.notices.clear()

    @Test
    fun anOpenedMessageIsShownAndMarkedReadOnThePushServer() {
        PayServer.start()
        // Two notices are stored so the test can check that only the one whose id matches the
        // parcel is marked read. The list order puts n1 at notices[0] and n2 at notices[1].
        PayServer.notices += PayServer.Notice("n1", "会员到期提醒", "您的会员将于3天后到期")
        PayServer.notices += PayServer.Notice("n2", "新功能上线", "血氧测量已上线")
        // The notice centre hands the tapped message over as a parcel.
        val message = PushMessage().apply { id = "n1"; title = "会员到期提醒"; msg = "您的会员将于3天后到期"; noticeTime = "2026-12-16 10:00" }
        val intent = Intent(ApplicationProvider.getApplicationContext(), MsgDetailActivity::class.java)
            .putExtra("msg_detail_push_message", message)
        // setup() takes the activity through create, start and resume, so its views are filled
        // from the extra before the assertions read them.
        val page = Robolectric.buildActivity(MsgDetailActivity::class.java, intent).setup().get()
        assertEquals("会员到期提醒", page.findViewById<TextView>(R.id.msgDetailTvTitle).text.toString())
        assertEquals("您的会员将于3天后到期", page.findViewById<TextView>(R.id.msgDetailTvMsg).text.toString())
        assertEquals("2026-12-16 10:00", page.findViewById<TextView>(R.id.msgDetailTvTime).text.toString())
        // The read report reaches the server asynchronously, so the test waits for the flag rather
        // than reading it at once.
        waitFor(Duration.ofMillis(50)) { PayServer.notices[0].read == 1 }
        // n2 was never opened, so its flag stays at 0.
        assertEquals(0, PayServer.notices[1].read)
    }
}
