/*
 * Holder for every product card after the first, which restyles its name and price by selection
 * state.
 */
package ai.dordevik.anurasdk.output.product

import android.graphics.Typeface
import android.view.View
import com.base.subscribe.base.adapter.SubBaseProductAdapter
import com.base.subscribe.bean.ProductEntity

class ProductViewHolder(view: View) : SubBaseProductAdapter.BaseViewHolder(view) {
    /**
     * Fake bold is cleared so that only the typeface style shows selection.
     */
    fun applySelectedStyle(selected: Boolean) {
        tvProductName?.apply {
            paint.isFakeBoldText = false
            typeface = Typeface.defaultFromStyle(if (selected) Typeface.BOLD else Typeface.NORMAL)
        }
        // Selected prices start at 38sp and others at 34sp, and may auto-shrink to 20sp.
        PriceFormatter.applyPriceStyle(this, 38.takeIf { selected } ?: 34, 20)
    }

    override fun onProductBound(product: ProductEntity) {
        applySelectedStyle(product.isCurrentSelected)
    }
}
