/*
 * Gets the input method service from the view's context and asks it to show or hide the soft
 * keyboard.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Shows and hides the soft keyboard for a view. */
object KeyboardUtils {
    @JvmStatic
    fun showKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks the request as not user-initiated, so the system may ignore it.
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View) {
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 hide the keyboard even when it was shown explicitly.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
