package ai.dordevik.anuracream.utils

import android.app.Activity
import android.view.WindowManager
import kotlin.jvm.JvmStatic

object DisplayUtil {

    /**
     * Maximize screen brightness for the given activity's window.
     *
     * @param activity the host activity to maximize its window
     */
    @JvmStatic
    fun maximizeScreenBrightness(activity : Activity) {
        // The change reaches the window only once the params are assigned back to
        // window.attributes. It overrides brightness for this window alone, not the system
        // setting.
        val layoutParams = activity.window.attributes
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
        activity.window.attributes = layoutParams
    }

    /**
     * Resume screen brightness to user selected value that is set in android phone
     *
     * @param activity the host activity.
     */
    @JvmStatic
    fun resumeScreenBrightness(activity : Activity) {
        val layoutParams = activity.window.attributes
        // BRIGHTNESS_OVERRIDE_NONE removes the override, so the window follows the system
        // brightness again.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        activity.window.attributes = layoutParams
    }
}
