package ai.dordevik.anurasdk.output.codec2

import android.graphics.Rect
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager

/** Tells a page the soft keyboard's height as it shows (> 0) and hides (0). */
object WindowUtils {
    private val listeners = HashMap<Window, ViewTreeObserver.OnGlobalLayoutListener>()

    /** The window resizes for the keyboard. */
    fun configureWindow(window: Window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun addKeyboardListener(window: Window, onHeight: (Int) -> Unit) {
        removeKeyboardListener(window)
        val decor = window.decorView
        var last = -1
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { decor.getWindowVisibleDisplayFrame(it) }
            // What the visible frame leaves of the window's height, over a quarter, is the keyboard.
            val covered = decor.height - visible.bottom
            val height = if (covered > decor.height / 4) covered else 0
            if (height != last) {
                last = height
                onHeight(height)
            }
        }
        listeners[window] = listener
        decor.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun removeKeyboardListener(window: Window) {
        listeners.remove(window)?.let { window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    }
}
