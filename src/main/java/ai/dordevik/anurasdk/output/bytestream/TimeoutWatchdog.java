package ai.dordevik.anurasdk.output.bytestream;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;

/**
 * Background thread that repeatedly asks Timeouts.awaitTimeout for the next AsyncTimeout while
 * holding AsyncTimeout's shared lock. It calls timedOut on that node only after releasing the
 * lock. When the returned node is the queue head itself, the thread clears the head and ends. An
 * InterruptedException drops back to the outer loop, which starts waiting again.
 */
public final class TimeoutWatchdog extends Thread {
    public TimeoutWatchdog(String str) {
        super(str);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                AsyncTimeout node = null;
                while (true) {
                    AsyncTimeout.Companion.getClass();
                    Lock lock = AsyncTimeout.access$getLock$cp();
                    // The lock guards the shared head and queue, so the wait and the head check
                    // must happen under it.
                    lock.lock();
                    try {
                        AsyncTimeout candidate = Timeouts.awaitTimeout();
                        // Reaching the head again means the queue is empty: stop the watchdog.
                        if (candidate == AsyncTimeout.access$getHead$cp()) {
                            AsyncTimeout.access$setHead$cp((AsyncTimeout) null);
                            return;
                        }
                        Unit unit = Unit.INSTANCE;
                        node = candidate;
                    } finally {
                        lock.unlock();
                    }
                    // Node may be null when awaitTimeout returns null; the loop then waits again.
                    // The callback runs after unlock, so timedOut never executes while this thread
                    // holds the shared lock.
                    if (node != null) {
                        node.timedOut();
                    }
                }
            } catch (InterruptedException unused) {
            }
        }
    }
}
