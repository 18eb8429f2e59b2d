/*
 * Wraps a platform CountDownTimer so that only one countdown runs per instance. start cancels any
 * previous countdown, passes the full duration to onStart, then forwards each tick and the finish
 * to the callback.
 */
package com.base.subscribe.utils

import android.os.CountDownTimer

/** A countdown of [millisInFuture] in steps of [countDownInterval] that reports to one callback. */
class MyCountDownTimer(private val millisInFuture: Long, private val countDownInterval: Long) {
    private var timer: CountDownTimer? = null

    fun start(callBack: DefaultTimerCallBack) {
        // Without this, a second start would leave the first timer still ticking into its old
        // callback.
        cancel()
        callBack.onStart(millisInFuture)
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) = callBack.onTick(millisUntilFinished)
            override fun onFinish() = callBack.onFinish()
        }.start()
    }

    fun cancel() {
        // After cancel the platform timer sends no further ticks and no finish.
        timer?.cancel()
        timer = null
    }

    /**
     * Every event is a no-op by default, so callers override only the ones they need.
     */
    open class DefaultTimerCallBack {
        open fun onStart(startTimes: Long) {}
        open fun onTick(times: Long) {}
        open fun onFinish() {}
    }
}
