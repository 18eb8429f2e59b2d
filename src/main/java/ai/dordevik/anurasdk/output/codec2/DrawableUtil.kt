/*
 * Sets a drawable's bounds before drawing, since draw renders within whatever bounds are current.
 */
package ai.dordevik.anurasdk.output.codec2

import android.graphics.Canvas
import android.graphics.drawable.Drawable

fun Drawable.drawInBounds(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
    setBounds(left, top, right, bottom)
    draw(canvas)
}
