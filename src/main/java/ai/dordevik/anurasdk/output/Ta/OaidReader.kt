package ai.dordevik.anurasdk.output.Ta

import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import ai.dordevik.anurasdk.output.dispatch.ArgTask
import ai.dordevik.anurasdk.output.oaid.OaidCallback
import ai.dordevik.anurasdk.output.oaid.OaidState
import ai.dordevik.anurasdk.output.oaidstore.PrefsHelper
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The device's OAID reader, called by the report and pay SDKs at init. The device's vendor reader
 * (OaidState, through ArgTask kind 27) runs on a worker thread once for all who wait; where it gives
 * none (no vendor id service, as on this host), the answer is the id stored before, or null. It
 * comes on the main thread.
 */
object OaidReader {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun e(context: Context, callback: (String?) -> Unit) {
        val appContext = context.applicationContext
        val waiting = OaidCallback { oaid -> mainHandler.post { callback(oaid ?: PrefsHelper.getOaid(appContext)) } }
        synchronized(OaidState.lock) {
            if (OaidState.oaid != null) {
                waiting.onResult(OaidState.oaid)
                return
            }
            OaidState.pending.add(waiting)
            if (OaidState.initialized) return
            OaidState.initialized = true
        }
        Thread(ArgTask(27, appContext, CallbackAdapter(0, appContext))).start()
    }
}
