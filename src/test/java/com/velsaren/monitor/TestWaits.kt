package com.velsaren.monitor

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** How long a test waits for the app's work: ample on a machine shared with other builds, short of a hang. */
val WAIT_LIMIT: Duration = Duration.ofSeconds(60)

/**
 * Runs the main looper, moving its clock on by [step] each turn and sleeping [pauseMillis] between turns, until
 * [condition] holds; fails after [limit].
 */
fun waitFor(step: Duration = Duration.ZERO, pauseMillis: Long = 10, limit: Duration = WAIT_LIMIT, condition: () -> Boolean) {
    val end = System.nanoTime() + limit.toNanos()
    while (!condition()) {
        if (System.nanoTime() - end > 0) throw AssertionError("the condition still fails after ${limit.seconds} s")
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(pauseMillis)
    }
}
