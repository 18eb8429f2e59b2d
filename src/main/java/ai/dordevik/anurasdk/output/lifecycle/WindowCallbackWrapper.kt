/*
 * Wraps a window's callback so that every touch-down first cancels the login guide countdown, then
 * passes each event unchanged to the original callback; all other callbacks delegate through `by`.
 */
package ai.dordevik.anurasdk.output.lifecycle

import android.view.MotionEvent
import android.view.Window

/**
 * 委托原有的Window.Callback，在dispatchTouchEvent检测到按下时调用`dialog.cancelCountdown`。
 */
class WindowCallbackWrapper(private val originalCallback: Window.Callback, private val dialog: LoginGuideDialog) : Window.Callback by originalCallback {
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            dialog.cancelCountdown()
        }
        return originalCallback.dispatchTouchEvent(event)
    }
}
