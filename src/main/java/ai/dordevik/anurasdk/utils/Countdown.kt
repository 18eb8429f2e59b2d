package ai.dordevik.anurasdk.utils

import android.os.Handler
import android.os.Looper

/** A countdown of whole seconds before the measurement starts. */
interface Countdown {
    fun start()
    fun stop()
    fun cancel()

    interface Listener {
        /** [tick] is the number of seconds left, from the start value down to 1. */
        fun onCountdownTick(tick: Int)
        fun onCountdownEnd()
        fun onCountdownCancel()
    }
}

/**
 * Counts [seconds] down once a second on the main thread: a tick for each second left, then the
 * end. [cancel] stops it and tells the listener; [stop] stops it quietly.
 */
class DefaultCountdown(private val seconds: Int, private val listener: Countdown.Listener) : Countdown {
    private val handler = Handler(Looper.getMainLooper())
    private var left = 0
    private var running = false
    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            if (left > 0) {
                listener.onCountdownTick(left--)
                handler.postDelayed(this, 1000)
            } else {
                running = false
                listener.onCountdownEnd()
            }
        }
    }

    override fun start() {
        handler.removeCallbacks(tick)
        left = seconds
        running = true
        handler.post(tick)
    }

    override fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }

    override fun cancel() {
        if (!running) return
        stop()
        listener.onCountdownCancel()
    }
}
