package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.module.product.MultProductFragment
import com.tools.pay.entity.Sku

/** A failed payment on MultProductFragment: the host's callback hears of it with the product as paid on [payChannel]. */
class PayFailureLambda(
    private val payChannel: Int,
    private val product: ProductEntity?,
    private val fragment: MultProductFragment,
    private val sku: Sku
) : (Sku, Int, String) -> Unit {
    override fun invoke(paySku: Sku, code: Int, message: String) {
        fragment.subCallback?.payFailed(fragment.mSource, product?.createRealPayProductEntity(payChannel), code, message)
    }
}
