/*
 * Converts dp and sp to whole pixels using the display metrics; the one-argument forms read
 * AppContextHolder2 and throw IllegalStateException while it is unset.
 */
package ai.dordevik.anurasdk.output.codec2

import android.content.Context
import android.util.TypedValue

fun dipToPx(dip: Int, context: Context): Int {
    // toInt truncates toward zero: 10 dp at density 2.75 gives 27.5, so 27 px.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dip.toFloat(), context.resources.displayMetrics
    ).toInt()
}

fun dipToPx(dip: Int): Int {
    val context =
        AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
    return dipToPx(dip, context)
}

fun spToPx(sp: Int): Int {
    val context =
        AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), context.resources.displayMetrics
    ).toInt()
}
