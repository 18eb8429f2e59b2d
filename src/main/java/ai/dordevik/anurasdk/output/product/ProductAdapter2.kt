/*
 * Product list adapter that inflates one layout for position 0 and another for every other
 * position. It sets each card's width from dimension resources and the screen width, and restyles
 * the name and price when selection changes. Width is applied at creation and on every bind, both
 * before and after super.onBindViewHolder, so the adapter's widths are the ones that remain after
 * base binding. Selection styling comes both from the SelectStateConstraintLayout callback and
 * from each entity's isCurrentSelected on bind.
 */
package ai.dordevik.anurasdk.output.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.user.ui.view.SelectStateConstraintLayout
import com.base.subscribe.base.adapter.SubBaseProductAdapter

class ProductAdapter2(context: String) : SubBaseProductAdapter(context) {
    /**
     * Reuses RecyclerView params when the view already has them. Otherwise it converts through the
     * layout manager, copies margin params, or builds params from the old width and height, using
     * WRAP_CONTENT when there were no params. The result is installed on the view so that later
     * width and margin edits apply to it.
     */
    private fun obtainLayoutParams(view: View, parent: ViewGroup?): RecyclerView.LayoutParams {
        val current = view.layoutParams
        if (current is RecyclerView.LayoutParams) {
            return current
        }
        val params = when {
            parent is RecyclerView && parent.layoutManager != null -> {
                parent.layoutManager!!.generateLayoutParams(current)
            }
            current is ViewGroup.MarginLayoutParams -> {
                RecyclerView.LayoutParams(current)
            }
            else -> {
                RecyclerView.LayoutParams(current?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT, current?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
        view.layoutParams = params
        return params
    }
    private fun setFirstItemWidth(view: View, parent: ViewGroup?) {
        // Translations are reset first because an earlier single-product pass may have left a
        // centring offset on this view.
        view.translationX = 0f
        view.translationY = 0f
        val maxWidth = view.context.resources.getDimensionPixelSize(R.dimen.aijkjcy_sub_product_first_item_width)
        val layoutParams = obtainLayoutParams(view, parent)
        layoutParams.marginEnd = 0
        // Example: screen 1080, padding 40 on each side, dimension 900: available width 1000, card
        // width 900, translationX = (1080 − 900) / 2 − 40 = 50, which centres the card on the
        // screen.
        if (products.size == 1 && parent is RecyclerView) {
            // Centring is measured against the display width, not the RecyclerView's measured
            // width.
            val parentWidthPx = parent.resources.displayMetrics.widthPixels
            val availableWidth = parentWidthPx - parent.paddingLeft - parent.paddingRight
            val ownWidth = maxWidth.coerceAtMost(availableWidth)
            layoutParams.width = ownWidth
            view.layoutParams = layoutParams
            view.translationX = ((parentWidthPx - ownWidth) / 2f) - parent.paddingLeft
        } else {
            layoutParams.width = maxWidth
            view.layoutParams = layoutParams
        }
    }

    private fun setItemWidth(view: View, parent: ViewGroup?) {
        view.translationX = 0f
        view.translationY = 0f
        val layoutParams = obtainLayoutParams(view, parent)
        layoutParams.marginEnd = 0
        // With more than three products, the width is the screen divided by 3.5 but never below
        // the item dimension; a 1080px screen gives 308px unless the dimension is larger. With
        // three or fewer products, or no parent, the dimension alone is used.
        layoutParams.width = if (products.size > 3 && parent != null) {
            (parent.resources.displayMetrics.widthPixels / 3.5).toInt()
                .coerceAtLeast(parent.context.resources.getDimensionPixelSize(R.dimen.aijkjcy_sub_product_item_width))
        } else {
            view.context.resources.getDimensionPixelSize(R.dimen.aijkjcy_sub_product_item_width)
        }
        view.layoutParams = layoutParams
    }

    /**
     * Only position 0 gets type 0, the first-card layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubBaseProductAdapter.BaseViewHolder =
        if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.aijkjcy_layout_sub_product_item_first, parent, false)
            setFirstItemWidth(itemView, parent)
            // The callback restyles the card as soon as its selected state toggles, with no
            // rebind.
            FirstProductViewHolder(itemView).apply {
                (itemBox as? SelectStateConstraintLayout)?.onSelectChanged = { s ->
                    applySelectedStyle(s)
                }
            }
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.aijkjcy_layout_sub_product_item, parent, false)
            setItemWidth(itemView, parent)
            ProductViewHolder(itemView).apply {
                (itemBox as? SelectStateConstraintLayout)?.onSelectChanged = { s ->
                    applySelectedStyle(s)
                }
            }
        }

    override fun onBindViewHolder(holder: SubBaseProductAdapter.BaseViewHolder, position: Int) {
        // itemView.parent may still be null before attachment; the width helpers then skip the
        // branches that need a parent and use the plain dimension.
        val isProduct1 = (holder is FirstProductViewHolder)
        if (isProduct1) {
            setFirstItemWidth(holder.itemView, holder.itemView.parent as? ViewGroup)
        } else if (holder is ProductViewHolder) {
            setItemWidth(holder.itemView, holder.itemView.parent as? ViewGroup)
        }
        // The base binding runs between the two width passes, so the second pass and the styling
        // call decide the final width and look.
        super.onBindViewHolder(holder, position)
        // getOrNull styles an out-of-range position as unselected instead of throwing.
        if (isProduct1) {
            setFirstItemWidth(holder.itemView, holder.itemView.parent as? ViewGroup)
            (holder as FirstProductViewHolder).applySelectedStyle(products.getOrNull(position)?.isCurrentSelected == true)
        } else if (holder is ProductViewHolder) {
            setItemWidth(holder.itemView, holder.itemView.parent as? ViewGroup)
            (holder as ProductViewHolder).applySelectedStyle(products.getOrNull(position)?.isCurrentSelected == true)
        }
    }
}
