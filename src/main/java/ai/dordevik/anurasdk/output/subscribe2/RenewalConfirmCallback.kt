package ai.dordevik.anurasdk.output.subscribe2

import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.helper.SubBaseHelper

/** The renewal notice's confirm: the product the notice was shown for is paid on its channel. */
class RenewalConfirmCallback(
    private val helper: SubBaseHelper,
    private val product: ProductEntity,
    private val channel: Int
) : () -> Unit {
    override fun invoke() = helper.handlePay(product, channel)
}
