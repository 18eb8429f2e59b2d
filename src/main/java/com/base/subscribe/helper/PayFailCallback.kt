package com.base.subscribe.helper

import android.app.Activity
import com.base.subscribe.bean.ProductEntity
import com.tools.pay.entity.Sku

/** A failed payment of the helper's product: its callback hears of it with the product as paid on [payChannel]. */
class PayFailCallback(
    private val payChannel: Int,
    private val activity: Activity,
    private val product: ProductEntity,
    private val helper: SubBaseHelper
) : (Sku, Int, String) -> Unit {
    override fun invoke(sku: Sku, code: Int, message: String) {
        helper.subCallback?.payFailed(product.createRealPayProductEntity(payChannel), code, message)
    }
}
