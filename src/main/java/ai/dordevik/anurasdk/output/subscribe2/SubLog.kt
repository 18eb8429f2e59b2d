package ai.dordevik.anurasdk.output.subscribe2

import android.util.Log

/** The subscription library's log. */
object SubLog {
    @JvmStatic
    fun a(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
