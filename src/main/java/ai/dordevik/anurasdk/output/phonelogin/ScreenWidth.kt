/*
 * Returns the screen width in pixels through the application's window manager, or 0 when no
 * application is set.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import com.callaren.phonelogin.PhoneLoginHelper

class ScreenWidth : () -> Int
{
    override fun invoke():Int
    {
        var screenWidth = 0
        PhoneLoginHelper.application?.let { context ->
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // From API 30 the width comes from the current window metrics bounds. Earlier versions
            // use the display's real size, which includes areas taken by system decorations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = windowManager.currentWindowMetrics
                val bounds = windowMetrics.bounds
                screenWidth = bounds.width()
            } else {
                @Suppress("DEPRECATION")
                val display = windowManager.defaultDisplay
                val size = Point()
                display.getRealSize(size)
                screenWidth = size.x
            }
        }
        return screenWidth
    }

    companion object {
        val instance = ScreenWidth()
    }
}
