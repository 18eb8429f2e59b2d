package ai.dordevik.anurasdk.output.oaid

import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import android.content.Context

/** A vendor's OAID read that answers through the callback (null when the vendor has none). */
interface ResultCallback {
    fun loadDeviceId(context: Context, callback: CallbackAdapter)
}
