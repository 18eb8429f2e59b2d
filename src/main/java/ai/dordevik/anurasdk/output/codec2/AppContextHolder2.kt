/*
 * Holds an optional app-wide Context; requireAppContext returns it, throwing IllegalStateException
 * while it is null.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context

object AppContextHolder2 {

    @JvmField
    var appContext: Context? = null

    @JvmStatic
    fun requireAppContext(): Context {
        return appContext ?: throw IllegalStateException("call init first")
    }
}
