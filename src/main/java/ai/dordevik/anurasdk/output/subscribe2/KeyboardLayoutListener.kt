/*
 * Resizes a content layout so it stays above the soft keyboard, reacting to every global layout
 * pass. The listener reads the window's visible frame and acts only when its height differs from
 * host.lastHeight. It then compares that height with the real screen height minus the status bar
 * to decide whether a keyboard is up. It writes the new height into the host's FrameLayout params
 * and records the visible height in the host, so repeated passes with no change do nothing.
 * SubInitManager.appContext, the host's contentView and its layoutParams must all be non-null.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.view.Display
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics
import android.widget.FrameLayout
import com.base.subscribe.SubInitManager

class KeyboardLayoutListener(
    private val host: ContentLayoutHolder
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val anchor = host.anchor
        val r = Rect()
        val contentView = host.contentView
        contentView!!.getWindowVisibleDisplayFrame(r)
        val visibleHeight: Int = r.height()
        if (visibleHeight != host.lastHeight) {
            val screenHeight: Int = getRealScreenHeight()
            val keyboardHeight: Int = screenHeight - visibleHeight
            val statusBarHeight: Int = getStatusBarHeight()
            val keyboardHeightWithoutStatusBar: Int = keyboardHeight - statusBarHeight
            // The keyboard counts as shown when it takes more than a quarter of the screen. Screen
            // 2400, visible 1400 and status bar 100 give 2400 - 1400 - 100 = 900, which is more
            // than 600, so the height becomes 1500.
            val keyboardVisible: Boolean =
                keyboardHeightWithoutStatusBar > screenHeight / 4
            val contentLayoutParams =
                host.layoutParams as FrameLayout.LayoutParams?
            if (keyboardVisible) {
                contentLayoutParams!!.height = screenHeight - keyboardHeightWithoutStatusBar
            } else {
                contentLayoutParams!!.height = screenHeight
            }
            contentView.requestLayout()
            host.lastHeight = visibleHeight
        }
    }

    private fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        val windowManager =
            SubInitManager.appContext!!
                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val insets =
                windowManager.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(
                    WindowInsets.Type.statusBars()
                )
            statusBarHeight = insets.top
        } else {
            val resources = Resources.getSystem()
            val resourceId = resources.getIdentifier(
                "status_bar_height",
                "dimen",
                "android"
            )
            // If the system dimen is not found, the height stays 0.
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId)
            }
        }
        return statusBarHeight
    }

    private fun getRealScreenHeight(): Int {
        val context = SubInitManager.appContext
        var screenHeight = 0
        if (context != null) {
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics: WindowMetrics =
                    windowManager.currentWindowMetrics
                // These bounds cover the whole window area, including the parts under system bars.
                val bounds: Rect = metrics.bounds
                screenHeight = bounds.height()
            } else {
                val display: Display = windowManager.defaultDisplay
                val size = Point()
                display.getRealSize(size)
                screenHeight = size.y
            }
        }
        return screenHeight
    }
}
