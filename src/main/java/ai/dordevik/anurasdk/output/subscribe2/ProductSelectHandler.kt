/*
 * Reacts to a product being selected in the fragment's list. It logs the position, notifies the
 * fragment's optional subscription callback with the source, product, position and view holder,
 * and then lets the fragment parse the selection.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.adapter.ProductAdapter

class ProductSelectHandler(
    private val fragment: MultProductFragment
) : Function3<
        ProductEntity,
        Int,
        ProductAdapter.BaseProductViewHolder,
        Unit
> {
    override fun invoke(
        product: ProductEntity,
        position: Int,
        viewholder: ProductAdapter.BaseProductViewHolder
    ) {
        AppLog2.d("MultProductFragment", "当前列表选中 $position")
        fragment.subCallback?.onSelectedProductItem(fragment.mSource, product, position, viewholder)
        // This runs after the callback, so listeners are told about the selection before the
        // fragment handles it itself.
        fragment.parseSelectedProduct(product)
    }
}
