/*
 * Gives every item except adapter position 0 a leading gap of dividerSize pixels and paints the
 * configured drawable into that gap. The gap is at the top when orientation is 1 and at the left
 * otherwise. getItemOffsets reserves the space. onDraw, which runs before the items are drawn,
 * takes each child's decorated bounds and sets the drawable to a strip dividerSize thick starting
 * at their top or left edge. The strip spans the list's padded or full cross size.
 */
package ai.dordevik.anurasdk.output.divider

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 线性列表分割线：方向为 1 时画在条目上方，否则画在条目左侧，第一个条目不画
 */
class DividerItemDecoration : RecyclerView.ItemDecoration {
    /**
     * Scratch rectangle reused for every child in onDraw, so no Rect is allocated per frame.
     */
    val bounds = Rect()
    val orientation: Int
    val divider: Drawable
    val dividerSize: Int

    constructor(config: DividerConfig) {
        orientation = config.orientation
        divider = config.divider
        dividerSize = config.dividerSize
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // A view being removed reports NO_POSITION (-1), which is not 0, so it also keeps the
        // offset.
        val position = parent.getChildAdapterPosition(view)
        if (orientation == 1) {
            if (position != 0) {
                //当position不为0时，outRect的top属性为dividerSize，其它属性默认都是0
                outRect.set(0, dividerSize, 0, 0)
            }
        } else {
            if (position != 0) {
                //当position不为0时，outRect的left属性为dividerSize，其它属性默认都是0
                outRect.set(dividerSize, 0, 0, 0)
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        //没有布局管理器时直接返回
        if (parent.layoutManager == null) {
            return
        }
        val isVertical = orientation == 1
        val iterateLength = parent.childCount

        // The canvas is saved here because horizontal mode clips it, and the restore after the
        // loop undoes that clip.
        canvas.save()
        var left = 0
        var right = 0
        var top = 0
        var bottom = 0

        if (isVertical) {
            // With clipToPadding the strip covers only the content width between the paddings,
            // otherwise the whole width. Vertical mode does not clip the canvas.
            if (parent.clipToPadding) {
                left = parent.paddingLeft
                right = parent.width - parent.paddingRight
            } else {
                left = 0
                right = parent.width
            }

        } else {
            if (parent.clipToPadding) {
                top = parent.paddingTop
                bottom = parent.height - parent.paddingBottom
                // Dividers of items scrolled under the padding are cut off at the padded box.
                canvas.clipRect(
                    parent.paddingLeft,
                    top,
                    parent.width - parent.paddingRight,
                    bottom
                )
            } else {
                top = 0
                bottom = parent.height
            }
        }
        for (i in 0 until iterateLength) {
            val child = parent.getChildAt(i)
            // The bounds include decoration offsets and margins, so their leading edge is where
            // the reserved gap starts. For example, a view whose top is at 100 with dividerSize 3
            // has bounds.top 97, and the strip is drawn from 97 to 100.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            if (isVertical) {
                // Skips adapter position 0, matching getItemOffsets, so only the first item draws
                // no divider.
                if (parent.getChildAdapterPosition(child) != 0) {
                    top = bounds.top
                    bottom = top + dividerSize
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            } else {
                // Same position-0 skip as the vertical branch, with top and bottom fixed above for
                // every child.
                if (parent.getChildAdapterPosition(child) != 0) {
                    left = bounds.left
                    right = left + dividerSize
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    companion object {

        val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
