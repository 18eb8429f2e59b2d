/*
 * Checks that EventDatabase stores events in named tables and returns them in insertion order, up
 * to a limit given as a string. Each event's params map comes back as it was stored, or as null
 * when none was given. Deleting a batch by id leaves the other rows, and any other table,
 * untouched.
 */
package ai.dordevik.anurasdk.output.report

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The report SDK's event store: batches of the oldest events, their parameters, sent ones removed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventDatabaseTest {
    @Test
    fun storesEventsAndHandsOutBatchesUntilSentOnesAreDeleted() {
        val db = EventDatabase.getInstance(ApplicationProvider.getApplicationContext())
        // Events the SDK queued in earlier tests of this process are not this test's.
        db.openDatabase().execSQL("DELETE FROM behavior_event")
        db.openDatabase().execSQL("DELETE FROM report_event")
        // insertEvent reports a failure by passing something to this callback. The empty list
        // checked below shows that all four inserts succeeded.
        val failures = mutableListOf<Any>()
        db.insertEvent("behavior_event", "event_a", 1L, hashMapOf<Any, Any>("type" to "pulse"), failures::add)
        db.insertEvent("behavior_event", "event_b", 2L, null, failures::add)
        db.insertEvent("behavior_event", "event_c", 3L, null, failures::add)
        db.insertEvent("report_event", "xh_heartbeat", 4L, null, failures::add)
        assertEquals(emptyList<Any>(), failures)

        // There are three behavior rows, so a limit of "2" returns only event_a and event_b. That
        // leaves event_c for the next batch.
        val batch = db.queryEvents("behavior_event", "2").map { it as EventRecord }
        assertEquals(listOf("event_a", "event_b"), batch.map { it.name })
        assertEquals("pulse", batch[0].params["type"])
        assertNull(batch[1].params)

        db.deleteEvents("behavior_event", batch.map { it.id })
        // A limit of "5" is more than the one row left, so only event_c comes back.
        assertEquals(listOf("event_c"), db.queryEvents("behavior_event", "5").map { (it as EventRecord).name })
        assertEquals(listOf(4L), db.queryEvents("report_event", "20").map { (it as EventRecord).timestamp })
    }
}
