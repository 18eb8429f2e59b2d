package ai.dordevik.anurasdk.output.results

import ai.dordevik.anurasdk.output.callback.CallbackAdapter
import android.content.Context

/** The advertising id (HMS, or the vivo client) read through the callback (null when there is none). */
interface ResultCallback {
    fun getAdvertisingId(context: Context, callback: CallbackAdapter)
}
