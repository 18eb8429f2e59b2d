package com.base.subscribe.dialog

import com.base.subscribe.bean.ProductEntity
import com.tools.pay.entity.Sku

/** A failed payment from a subscribe dialog: its callback hears of it with the product as paid on [payChannel]. */
class PayCallbackHandler(
    private val payChannel: Int,
    private val product: ProductEntity,
    private val dialog: BaseSubDialog
) : (Sku, Int, String) -> Unit {
    override fun invoke(sku: Sku, code: Int, message: String) {
        dialog.subCallback?.payFailed(product.createRealPayProductEntity(payChannel), code, message)
    }
}
