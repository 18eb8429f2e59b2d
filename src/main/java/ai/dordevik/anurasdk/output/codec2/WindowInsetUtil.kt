package ai.dordevik.anurasdk.output.codec2

import android.view.Window

/** The window's insets. */
object WindowInsetUtil {
    /** The height the keyboard or navigation bar covers at the window's bottom, 0 when none is known. */
    fun getSafeInsetBottom(window: Window): Int = window.decorView.rootWindowInsets?.systemWindowInsetBottom ?: 0
}
