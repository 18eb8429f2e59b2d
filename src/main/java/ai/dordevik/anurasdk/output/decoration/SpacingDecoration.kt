/*
 * Adds horizontal gaps between RecyclerView items: each inner side gets half of spacing, so
 * neighbours end up a full spacing apart. The first item's left side and the last item's right
 * side get a fixed 16dp edge instead, and top and bottom stay zero.
 */
package ai.dordevik.anurasdk.output.decoration

import ai.dordevik.anurasdk.output.codec2.dipToPx
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    private val startEdge = 16  // 首尾两端留白 16dp
    private val endEdge = 16

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // All three values go through dipToPx on every call, using the RecyclerView's context.
        val spacePx = dipToPx(spacing, parent.context)
        val startPx = dipToPx(startEdge, parent.context)
        val endPx = dipToPx(endEdge, parent.context)

        when (position) {
            0 -> {
                // 第一个，左侧留白 16
                outRect.left = startPx
                // spacePx / 2 is integer division, so an odd pixel count loses one pixel per side.
                outRect.right = spacePx / 2
            }
            // With a single item, position 0 matches the first branch, so its right side gets half
            // spacing, not the 16dp edge; a view with no adapter position (-1) in an empty adapter
            // matches this branch, since itemCount - 1 is then -1.
            itemCount - 1 -> {
                // 最后一个，右侧留白 16
                outRect.left = spacePx / 2
                outRect.right = endPx
            }
            else -> {
                outRect.left = spacePx / 2
                outRect.right = spacePx / 2
            }
        }
        // 顶部和底部不处理
    }
}
