// Stand-in for the Toaster library's show runnable (JitPack only, not served), under the name the
// app's ToastUtils2 gives it: shows the request as an Android toast with its style's view, gravity,
// offsets and margins.
package ai.dordevik.anurasdk.output.tasks

import ai.dordevik.anurasdk.output.support.ToastConfig
import ai.dordevik.anurasdk.output.support.ToastManager
import ai.dordevik.anurasdk.output.support.ToastMessage
import android.widget.TextView
import android.widget.Toast
import com.velsaren.monitor.PulseApplication

class ContextHolder(
    private val manager: ToastManager,
    private val message: ToastMessage,
    private val kind: Int,
    private val flag: Boolean
) : Runnable {
    override fun run() {
        val context = ToastConfig.context ?: return
        val style = message.decorationProvider ?: ToastConfig.decorationProvider
        val duration = if (message.duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        if (style == null) {
            Toast.makeText(context, message.text, duration).show()
            return
        }
        val toast = Toast(context)
        toast.duration = duration
        run {
            val view = style.createView(context as PulseApplication)
            (view as? TextView)?.text = message.text
            @Suppress("DEPRECATION")
            toast.view = view
            toast.setGravity(style.getQuality(), style.getMode(), style.getSize())
            toast.setMargin(style.getAngle(), style.getPadding())
        }
        toast.show()
    }
}
