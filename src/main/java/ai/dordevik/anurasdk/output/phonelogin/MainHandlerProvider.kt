/*
 * Builds a new Handler bound to the main looper on every call.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.os.Handler
import android.os.Looper

object MainHandlerProvider : Function0<Handler> {
    override operator fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
