package com.velsaren.monitor

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, moving its clock on by [step] each turn, until [condition] holds; fails after 10 s. */
fun waitFor(step: Duration = Duration.ZERO, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(10)
    }
}
