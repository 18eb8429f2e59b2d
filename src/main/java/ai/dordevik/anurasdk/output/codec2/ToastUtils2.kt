/*
 * Shows a toast for a string resource by building a ToastMessage, filling its unset fields from
 * shared ToastConfig defaults, and scheduling it on ToastManager's handler. Both
 * AppContextHolder2.appContext and ToastConfig.context must be set before a call. On first use it
 * writes shared ToastConfig state: it creates the services lazily and caches whether the app is
 * debuggable. In debuggable builds it also logs the first caller frame outside the toast classes.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.os.SystemClock
import android.util.Log
import ai.dordevik.anurasdk.output.support.DeviceServices
import ai.dordevik.anurasdk.output.support.ToastConfig
import ai.dordevik.anurasdk.output.support.ToastManager
import ai.dordevik.anurasdk.output.support.ToastMessage
import ai.dordevik.anurasdk.output.tasks.ContextHolder
import ai.dordevik.anurasdk.output.util.DividerTransform
import com.velsaren.monitor.R
import java.lang.reflect.Modifier

object ToastUtils2 {

    fun showToast(resId: Int) {
        val context = AppContextHolder2.appContext
        // AppContextHolder2.appContext must be set before any call, or this throws
        // IllegalStateException with "call init first".
        checkNotNull(context) { "call init first" }

        // The margin and the current global provider are combined into a DividerTransform.
        // ToastConfig.decorationProvider itself is left unchanged.
        val margin = context.resources.getDimensionPixelSize(R.dimen.aijkjcy_dp_80)
        val originalDecorationProvider = ToastConfig.decorationProvider
        val newDecorationProvider = DividerTransform(
            margin,
            originalDecorationProvider
        )

        // The wrapped provider is applied to this message only, through the fallback below.

        val context2 = ToastConfig.context ?: error("Toaster has not been initialized")
        // A missing resource does not fail; its id is shown as decimal text instead, e.g. id 2131
        // shows "2131".
        val res = try {
            context2.resources.getText(resId)
        } catch (e: Resources.NotFoundException) {
            resId.toString()
        }


        val newToastMessage1 = ToastMessage()
        // -1 marks the duration as unset, so it is chosen from the text length further down.
        newToastMessage1.duration = -1
        newToastMessage1.text = res


        ToastConfig.context ?: error("Toaster has not been initialized")
        // Empty text shows nothing.
        if (res.isEmpty()) {
            return
        }
        if (newToastMessage1.position == null) {
            newToastMessage1.position = ToastConfig.position
        }
        if (newToastMessage1.services == null) {
            // Services are created once and then shared by all later messages.
            if (ToastConfig.services == null) {
                ToastConfig.services = DeviceServices(0)
            }
            newToastMessage1.services = ToastConfig.services
        }
        if (newToastMessage1.decorationProvider == null) {
            newToastMessage1.decorationProvider = newDecorationProvider
        }
        // The debuggable flag is read once from the application info and cached for later calls.
        if (ToastConfig.debug == null) {
            val clazz: Context = ToastConfig.context ?: error("Toaster has not been initialized")
            ToastConfig.debug = clazz.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
        if (ToastConfig.debug == true) {
            // Walks the current stack to find the caller. Frames without a line number, frames of
            // the toast classes, and interfaces or abstract classes are skipped. The first other
            // concrete class is logged as file:line with the text.
            for (stackTraceElement: StackTraceElement in Throwable().stackTrace) {
                val lineNumber = stackTraceElement.lineNumber
                if (lineNumber > 0) {
                    val className = stackTraceElement.className
                    try {
                        val clazz1 = Class.forName(className)
                        if (DeviceServices::class.java == clazz1 || ToastConfig::class.java == clazz1 ||
                            ToastUtils2::class.java == clazz1
                        ) {
                            continue
                        }
                        if (!clazz1.isInterface && !Modifier.isAbstract(clazz1.modifiers)) {
                            Log.i("Toaster", "(" + stackTraceElement.fileName + ":" + lineNumber + ") " + res.toString())
                            break
                        }
                    } catch (e2: ClassNotFoundException) {
                        e2.printStackTrace()
                    }
                }
            }
        }

        /**toast的时长**/
        if (newToastMessage1.duration == -1) {
            // Text up to 20 characters gets duration 0 and longer text gets 1, so a 20-character
            // text gives 0 and a 21-character text gives 1.
            newToastMessage1.duration = if (res.length <= 20) 0 else 1
        }

        // The position must be a ToastManager, or this cast throws ClassCastException.
        val manager = newToastMessage1.position as ToastManager

        val toastMessage = manager
        val millis = 200L
        val token = toastMessage.token
        val handler = ToastManager.handler
        // Clearing everything queued under the manager's token cancels a toast still pending from
        // an earlier call. Rapid calls therefore show only the latest one, posted 200 ms from now.
        handler.removeCallbacksAndMessages(token)
        val uptimeMillis = SystemClock.uptimeMillis() + millis
        handler.postAtTime(ContextHolder(manager, newToastMessage1, 10, false), token, uptimeMillis)
    }
}
