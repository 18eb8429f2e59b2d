/*
 * Handles a tap on the product list by logging its index and forwarding the product, index, holder
 * and the fragment's mSource to the fragment's subCallback; with no callback set, only the log is
 * written.
 */
package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.module.product.adapter.ProductAdapter

class ProductItemClickAction(private val fragment: MultProductFragment) :
    (ProductEntity, Int, ProductAdapter.BaseProductViewHolder) -> Unit {
    override fun invoke(
        product: ProductEntity,
        index: Int,
        viewholder: ProductAdapter.BaseProductViewHolder
    ) {
        AppLog2.i("MultProductFragment", "当前列表被点击 ${index}")
        fragment.subCallback?.clickProductItem(
            fragment.mSource,
            product,
            index,
            viewholder
        )
    }
}
