/*
 * Adds vertical gaps around RecyclerView items, converting spacing through dipToPx on every call.
 * The first item gets the full spacing above it and the last item gets it below. Neighbouring
 * items share each gap, half on either side. For example, if dipToPx turns spacing into 16, the
 * first item gets top 16 and bottom 8, middle items get 8 and 8, and the last gets top 8 and
 * bottom 16.
 */
package ai.dordevik.anurasdk.output.spacing

import ai.dordevik.anurasdk.output.codec2.dipToPx

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ItemSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    val firstTopSpacing = spacing
    val lastBottomSpacing = spacing

    override fun getItemOffsets(
        outRect: Rect,
        view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position: Int = parent.getChildAdapterPosition(view)
        // Without an adapter the count is 0.
        val itemCount = parent.adapter?.itemCount ?: 0
        val spacingDP = dipToPx(spacing, parent.context)
        val firstTopSpacingDP = dipToPx(firstTopSpacing, parent.context)
        val lastBottomSpacingDP = dipToPx(lastBottomSpacing, parent.context)
        // Gaps between neighbouring items are split evenly between both of them.
        when {
            position == 0 -> {
                outRect.top = firstTopSpacingDP
                // A single item gets the full spacing above and below.
                outRect.bottom = if (itemCount == 1) lastBottomSpacingDP else spacingDP / 2
            }
            position == itemCount - 1 -> {
                outRect.top = spacingDP / 2
                outRect.bottom = lastBottomSpacingDP
            }
            else -> {
                outRect.apply {
                    top = spacingDP / 2
                    bottom = top
                }
            }
        }
    }

}
