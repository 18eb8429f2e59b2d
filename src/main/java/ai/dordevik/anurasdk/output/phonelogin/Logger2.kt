/*
 * Writes log lines only while logging is on: info goes under the PhoneLoginHelper tag, and errors
 * are prefixed with the current thread.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.util.Log

object Logger2 : Any() {
    val logEnabled: Lazy<Boolean>
    val lineSeparator: String

    init {
        // lazy caches the first reading, so later isLogPrint changes are not seen.
        logEnabled = lazy(LogEnabledGetter.instance)
        lineSeparator = System.getProperty("line.separator")
    }

    fun logInfo(message: String) {
        if (logEnabled.value)
            Log.i("PhoneLoginHelper", message)
    }

    fun logDebug(tag: String, msg: String) {
        logEnabled.value
    }

    fun logError(tag: String, msg: String) {
        if (logEnabled.value)
            Log.e(tag, Thread.currentThread().toString() + " - " + msg)
    }
}
