package ai.dordevik.anurasdk.output.codec2

import android.content.Context

/** Sizes for the login pages, in pixels. */
object DisplayUtils {
    @JvmStatic
    fun dpToPx(dp: Float): Int = DpConverter.dpToPx(dp.toInt())

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
