package ai.dordevik.anurasdk.output.dialog3

import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's dialog queue: one dialog at a time, lowest priority number first, each tag once. */
@RunWith(RobolectricTestRunner::class)
class DialogQueueTest {
    @Test
    fun showsOneDialogAtATimeInPriorityOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = activity.supportFragmentManager
        val queue = DialogQueue(manager)
        val shown = mutableListOf<String>()
        fun task(priority: Int, tag: String, show: Boolean = true) = DialogTask(priority, tag) {
            shown += tag
            if (show) DialogFragment().show(manager, tag)
            show
        }
        queue.blocked = true
        queue.enqueue(task(5, "ReviewRewardBottomSheet"))
        queue.enqueue(task(1, "SubRetainDialog", show = false))
        queue.enqueue(task(2, "SubUnpaidRetainDialog"))
        queue.enqueue(task(2, "SubUnpaidRetainDialog"))
        queue.blocked = false
        queue.showNext()
        // The task that declines is dropped and the next one shows; the duplicate tag was never queued.
        assertEquals(listOf("SubRetainDialog", "SubUnpaidRetainDialog"), shown)
        shadowOf(Looper.getMainLooper()).idle()
        queue.showNext()
        assertEquals(2, shown.size)

        // Closing the shown dialog lets the next one through.
        (manager.findFragmentByTag("SubUnpaidRetainDialog") as DialogFragment).dismissNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("ReviewRewardBottomSheet", shown.last())
        assertEquals("ReviewRewardBottomSheet", queue.currentTag)
    }
}
