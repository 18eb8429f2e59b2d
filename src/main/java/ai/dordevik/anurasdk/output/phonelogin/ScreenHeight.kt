/*
 * Returns the window or screen height in pixels. It reads the current window metrics on API 30 and
 * up, the display's real size below that, and gives 0 when application is null.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.callaren.phonelogin.PhoneLoginHelper

val ScreenHeight = {
        val context = PhoneLoginHelper.application
        if (context != null) {
            val windowManager = context.getSystemService("window") as WindowManager
            if (Build.VERSION.SDK_INT >= 30) {
                windowManager.currentWindowMetrics.bounds.height()
            } else {
                val point = Point()
                windowManager.defaultDisplay.getRealSize(point)
                point.y
            }
        } else {
            0
        }
    }
