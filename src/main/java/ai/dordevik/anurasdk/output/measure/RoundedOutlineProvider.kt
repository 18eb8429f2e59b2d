package ai.dordevik.anurasdk.output.measure

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Outlines a view as a rectangle with corners of [radiusPx], so clipping rounds its corners. */
class RoundedOutlineProvider(private val radiusPx: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radiusPx)
    }
}
