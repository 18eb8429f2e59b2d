package com.tools.pay.utils

import android.util.Log

/** The pay SDK's log, written only when PayConfig.logEnable is set. */
object Logger {
    var enable = false

    fun d(msg: String) {
        if (enable) Log.d("PaySdk", msg)
    }
}
