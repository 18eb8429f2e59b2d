package ai.dordevik.anurasdk.output.network

import ai.dordevik.anurasdk.output.report.SdkCore
import android.util.Log

/** The report SDK's request log: the parts joined by spaces, written only in debug mode. */
object NetLog {
    @JvmStatic
    fun log(tag: String, vararg parts: Any?) {
        if (SdkCore.isDebugEnabled()) Log.d(tag, parts.joinToString(" "))
    }
}
