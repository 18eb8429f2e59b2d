/*
 * Runs a block on the main thread, directly when already there, otherwise posted to its queue.
 */
package com.tools.pay.utils

import android.os.Handler
import android.os.Looper

object ThreadPool {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnUi(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }
}
