package ai.dordevik.anurasdk.output.Ta

import ai.dordevik.anurasdk.output.oaidstore.PrefsHelper
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * The device's OAID reader, called by the report and pay SDKs at init. The vendors' id services
 * (MSA, HMS and the phone makers' binders) are not on this host, so the answer is the id a
 * provider stored before, or null; it comes on the main thread.
 */
object a {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun e(context: Context, callback: (String?) -> Unit) {
        val oaid = PrefsHelper.getOaid(context)
        mainHandler.post { callback(oaid) }
    }
}
