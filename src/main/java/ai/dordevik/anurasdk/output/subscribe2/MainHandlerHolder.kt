package ai.dordevik.anurasdk.output.subscribe2

import android.os.Handler
import android.os.Looper

/** The main thread's handler, shared by the subscription pages. */
object MainHandlerHolder {
    val mainHandler = Handler(Looper.getMainLooper())
}
