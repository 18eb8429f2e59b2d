/*
 * Adds spacing around RecyclerView items and paints a Drawable into it, in a list or grid style
 * fixed at construction. getItemOffsets reserves the space, and onDraw paints into it before the
 * children are drawn. Both methods branch on mode and read orientation and dividerSize with the
 * meanings each mode gives them. Grid mode needs a GridLayoutManager or StaggeredGridLayoutManager
 * to get a span count; with any other manager it reserves and paints nothing. The bounds Rect is
 * scratch space reused for each child while drawing.
 */
package ai.dordevik.anurasdk.output.subscribe2

import ai.dordevik.anurasdk.output.codec2.DpConverter
import ai.dordevik.anurasdk.output.divider.DividerConfig
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * RecyclerView 分隔线装饰
 *
 * mode 0：线性列表分隔线，orientation 为方向，dividerSize 为线宽；
 * mode 1：网格间距分隔线，orientation 为间距，dividerSize 为方向（1 为纵向）。
 */
class SpacingItemDecoration : RecyclerView.ItemDecoration {

    /**
     * Both arrays hold the single listDivider theme attribute, in the array form that
     * obtainStyledAttributes takes.
     */
    companion object {
        @JvmField
        val LIST_DIVIDER_ATTRS = intArrayOf(android.R.attr.listDivider)
        @JvmField
        val LIST_DIVIDER_ATTRS_ALT = intArrayOf(android.R.attr.listDivider)
    }

    val mode: Int
    /**
     * Filled by getDecoratedBoundsWithMargins for each child in onDraw and reused, so no rectangle
     * is allocated per child.
     */
    val bounds = Rect()
    /**
     * In list mode a null divider still reserves space but paints nothing; in grid mode it also
     * leaves the offsets unset.
     */
    val divider: Drawable?

    var dividerSize: Int
    var orientation: Int

    /** 线性列表模式 (mode 0) */
    constructor(config: DividerConfig) {
        mode = 0
        orientation = config.orientation
        divider = config.divider
        dividerSize = config.dividerSize
    }

    /** 网格模式 (mode 1) */
    constructor(config: DividerConfig, @Suppress("UNUSED_PARAMETER") unused: Byte) {
        // The Byte argument only selects this overload; its value is never read.
        mode = 1
        orientation = DpConverter.dpToPx(1)
        dividerSize = 1
        this.divider = config.divider
        orientation = config.orientation
        dividerSize = config.dividerSize
    }

    /**
     * List mode gives every item except the final adapter item a gap of dividerSize on its
     * trailing edge: the bottom when vertical, the right otherwise.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0 -> {
                // When the adapter is absent, itemCount is 0, so only a position of -1 (no
                // position) matches the last-item test and gets no gap.
                val position = parent.getChildAdapterPosition(view)
                val itemCount = parent.adapter?.itemCount ?: 0

                if (orientation == RecyclerView.VERTICAL) {
                    parent.getChildAdapterPosition(view)
                    if (position == itemCount - 1) {
                        outRect.set(0, 0, 0, 0)
                    } else {
                        outRect.set(0, 0, 0, dividerSize)
                    }
                } else {
                    if (position == itemCount - 1) {
                        outRect.set(0, 0, 0, 0)
                    } else {
                        outRect.set(0, 0, dividerSize, 0)
                    }
                }
            }
            else -> {
                if (divider != null) {
                    val layoutManager = parent.layoutManager
                    val spanCount = when (layoutManager) {
                        is GridLayoutManager -> layoutManager.spanCount
                        is StaggeredGridLayoutManager -> layoutManager.spanCount
                        else -> -1
                    }
                    val spacing = orientation
                    // 每个条目分摊的间距
                    val itemSpacing = (spanCount - 1) * spacing / spanCount
                    // A span count of -1 from an unsupported layout manager zeroes all offsets.
                    if (spanCount < 0) {
                        outRect.set(0, 0, 0, 0)
                    } else {
                        val itemCount = parent.adapter?.itemCount ?: 0
                        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                        // A dividerSize of 1 is treated as vertical: columns share the horizontal
                        // gap and rows get a bottom gap. For example, spanCount 3 and spacing 30
                        // give itemSpacing 20. Columns 0, 1 and 2 then get left/right of 0/20,
                        // 10/10 and 20/0, so every gap between neighbours is 30 while each item
                        // gives up 20.
                        if (dividerSize == 1) {
                            val remainder = itemCount % spanCount
                            val rows = itemCount / spanCount
                            // The last row holds the leftover items when itemCount does not divide
                            // evenly, and is the final full row otherwise: with 7 items in 3 spans
                            // only position 6 qualifies, with 6 items positions 3 to 5.
                            val isLastRow = if (remainder > 0) {
                                position + 1 > rows * spanCount
                            } else {
                                remainder == 0 && position + 1 > (rows - 1) * spanCount
                            }
                            outRect.left = (spacing - itemSpacing) * (position % spanCount)
                            outRect.top = 0
                            outRect.right = itemSpacing - outRect.left
                            outRect.bottom = if (isLastRow) 0 else spacing
                        } else {
                            // Any other dividerSize splits the gap vertically by the same formula,
                            // using position % spanCount as the index along the column, and always
                            // puts the full spacing on the right.
                            outRect.left = 0
                            outRect.top = (spacing - itemSpacing) * (position % spanCount)
                            outRect.right = spacing
                            outRect.bottom = itemSpacing - outRect.top
                        }
                    }
                }
            }
        }
    }

    /**
     * Paints into the space reserved by getItemOffsets before the children are drawn, so the
     * drawable shows only where children leave it uncovered.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0 -> {
                if (parent.layoutManager == null) return
                val dv = divider ?: return

                if (orientation == RecyclerView.VERTICAL) {
                    // The save/restore pair limits the padding clip to this decoration's drawing.
                    canvas.save()
                    val left: Int
                    val right: Int
                    // With clipToPadding, lines span only the padded content width and the canvas
                    // is clipped to the padded area, so nothing paints over padding; otherwise
                    // lines span the full width.
                    if (parent.clipToPadding) {
                        left = parent.paddingLeft
                        right = parent.width - parent.paddingRight
                        canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
                    } else {
                        left = 0
                        right = parent.width
                    }
                    val childCount = parent.childCount
                    for (i in 0 until childCount) {
                        // The last attached child gets no line, whichever adapter position it
                        // holds.
                        if (i == childCount - 1) continue
                        val child = parent.getChildAt(i)
                        parent.getDecoratedBoundsWithMargins(child, bounds)
                        // Adding the child's translationY keeps the line with the child while it
                        // is animated.
                        val top = bounds.bottom + Math.round(child.translationY)
                        // This paints the bottom dividerSize pixels of the decorated bounds. A
                        // null divider paints nothing.
                        dv!!.setBounds(left, top - dividerSize, right, top)
                        dv.draw(canvas)
                    }
                    canvas.restore()
                } else {
                    canvas.save()
                    val top: Int
                    val bottom: Int
                    // Same clipping as the vertical case, but the lines span the padded height.
                    if (parent.clipToPadding) {
                        top = parent.paddingTop
                        bottom = parent.height - parent.paddingBottom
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
                    val childCount = parent.childCount
                    for (i in 0 until childCount) {
                        if (i == childCount - 1) continue
                        val child = parent.getChildAt(i)
                        parent.getDecoratedBoundsWithMargins(child, bounds)
                        // Same as vertical, but on the right edge; the last attached child is
                        // skipped.
                        val left = bounds.right + Math.round(child.translationX)
                        // Adding translationX keeps the line with the child while it moves.
                        dv!!.setBounds(left - dividerSize, top, left, bottom)
                        dv.draw(canvas)
                    }
                    canvas.restore()
                }
            }
            else -> {
                val layoutManager = parent.layoutManager
                val spanCount = when (layoutManager) {
                    is GridLayoutManager -> layoutManager.spanCount
                    is StaggeredGridLayoutManager -> layoutManager.spanCount
                    else -> -1
                }
                // Only GridLayoutManager or StaggeredGridLayoutManager give a span count; the -1
                // from any other manager skips all painting.
                if (spanCount >= 0) {
                    canvas.save()
                    val dv = divider
                    val spacing = orientation
                    // This branch runs only for dividerSize 0; any other value, including the 1
                    // that getItemOffsets treats as vertical, takes the second branch. Here the
                    // place in a group comes from the child index i, not the adapter position.
                    if (dividerSize == 0) {
                        if (dv != null) {
                            val itemSpacing = (spanCount - 1) * spacing / spanCount
                            val childCount = parent.childCount
                            for (i in 0 until childCount) {
                                parent.getDecoratedBoundsWithMargins(parent.getChildAt(i), bounds)
                                // Take spanCount 3 and spacing 30, so itemSpacing is 20 and half
                                // is 10. The first child of each group gets a 20-pixel strip along
                                // its bottom and a 30-pixel strip on its right. The last gets a
                                // 20-pixel strip along its top plus the right strip below it.
                                // Middle children get 10-pixel strips at top and bottom, with the
                                // right strip between them.
                                if (i % spanCount == 0) {
                                    dv.setBounds(bounds.left, bounds.bottom - itemSpacing, bounds.right, bounds.bottom)
                                    dv.draw(canvas)
                                    dv.setBounds(bounds.right - spacing, bounds.top, bounds.right, bounds.bottom - itemSpacing)
                                    dv.draw(canvas)
                                } else if ((i + 1) % spanCount == 0) {
                                    dv.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + itemSpacing)
                                    dv.draw(canvas)
                                    dv.setBounds(bounds.right - spacing, bounds.top + itemSpacing, bounds.right, bounds.bottom)
                                    dv.draw(canvas)
                                } else {
                                    val half = itemSpacing / 2
                                    dv.setBounds(bounds.left, bounds.top, bounds.right, bounds.top + half)
                                    dv.draw(canvas)
                                    dv.setBounds(bounds.left, bounds.bottom - half, bounds.right, bounds.bottom)
                                    dv.draw(canvas)
                                    dv.setBounds(bounds.right - spacing, bounds.top + half, bounds.right, bounds.bottom - half)
                                    dv.draw(canvas)
                                }
                                // A last child that does not close its group gets one more strip
                                // just below its decorated bounds.
                                if (i == childCount - 1 && (i + 1) % spanCount != 0) {
                                    dv.setBounds(bounds.left, bounds.bottom, bounds.right, bounds.bottom + itemSpacing)
                                    dv.draw(canvas)
                                }
                            }
                        }
                    } else if (dv != null) {
                        // Here adapter positions decide the last row, by the same rule as
                        // getItemOffsets, while column roles still come from the child index i.
                        val itemSpacing = (spanCount - 1) * spacing / spanCount
                        val itemCount = parent.adapter!!.itemCount
                        val childCount = parent.childCount
                        for (i in 0 until childCount) {
                            val child = parent.getChildAt(i)
                            val position = (child.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
                            parent.getDecoratedBoundsWithMargins(child, bounds)
                            val remainder = itemCount % spanCount
                            val rows = itemCount / spanCount
                            val isLastRow = if (remainder > 0) {
                                position + 1 > rows * spanCount
                            } else if (remainder == 0) {
                                position + 1 > (rows - 1) * spanCount
                            } else {
                                false
                            }
                            // 最后一行不画底部分隔
                            if (!isLastRow) {
                                // Each row except the last gets a strip the full spacing tall
                                // along the bottom of its decorated bounds, where the dividerSize
                                // 1 offsets put the row gap.
                                dv.setBounds(bounds.left, bounds.bottom - spacing, bounds.right, bounds.bottom)
                                dv.draw(canvas)
                            }
                            // Vertical strips mirror the offsets. With spacing 30 and 3 spans
                            // (itemSpacing 20), the first child is painted 20 pixels at its right
                            // edge, the last 20 at its left, and a middle child 10 at each side.
                            if (i % spanCount == 0) {
                                dv.setBounds(bounds.right - itemSpacing, bounds.top, bounds.right, bounds.bottom)
                                dv.draw(canvas)
                            } else if ((i + 1) % spanCount == 0) {
                                dv.setBounds(bounds.left, bounds.top, bounds.left + itemSpacing, bounds.bottom)
                                dv.draw(canvas)
                            } else {
                                val half = itemSpacing / 2
                                dv.setBounds(bounds.left, bounds.top, bounds.left + half, bounds.bottom)
                                dv.draw(canvas)
                                dv.setBounds(bounds.right - half, bounds.top, bounds.right, bounds.bottom)
                                dv.draw(canvas)
                            }
                            // A last child that does not end its group gets a strip just to the
                            // right of its decorated bounds.
                            if (i == childCount - 1 && (i + 1) % spanCount != 0) {
                                dv.setBounds(bounds.right, bounds.top, bounds.right + itemSpacing, bounds.bottom)
                                dv.draw(canvas)
                            }
                        }
                    }
                    // Undoes the save made before the grid drawing.
                    canvas.restore()
                }
            }
        }
    }
}
