// Stand-in for the Toaster library (JitPack only, not served), under the names and members the app's
// ToastUtils2 gives its pieces: the shared settings (ToastConfig), one toast request (ToastMessage)
// and the strategy that posts requests on the main thread (ToastManager).
package ai.dordevik.anurasdk.output.support

import ai.dordevik.anurasdk.output.decoration.DecorationProvider
import android.content.Context
import android.os.Handler
import android.os.Looper

/** Toaster's settings: the application it was set up with, its default style, strategy and interceptor. */
object ToastConfig {
    var context: Context? = null
    var decorationProvider: DecorationProvider? = null
    var position: Any? = ToastManager()
    var services: Any? = null
    var debug: Boolean? = null
}

/** One toast request. */
class ToastMessage {
    var text: CharSequence? = null
    var duration: Int = 0
    var position: Any? = null
    var services: Any? = null
    var decorationProvider: DecorationProvider? = null
}

/** Posts the requests; a newer request within the delay replaces the one posted under the same token. */
class ToastManager {
    val token = Any()

    companion object {
        val handler = Handler(Looper.getMainLooper())
    }
}
