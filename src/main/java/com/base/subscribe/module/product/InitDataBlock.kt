package com.base.subscribe.module.product

import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder
import ai.dordevik.anurasdk.output.subscribe2.SingleProductDataAction
import com.base.subscribe.bean.ProductEntity

/** SingleProductFragment.initData's launch: the page's product is queried, then shown, or its failure is. */
class InitDataBlock(private val fragment: SingleProductFragment) : (LambdaHolder<ProductEntity?>) -> Unit {
    override fun invoke(holder: LambdaHolder<ProductEntity?>) {
        holder.block = { fragment.querySingleProduct() }
        holder.result = SingleProductDataAction(fragment, 0)
        holder.exception = SingleProductDataAction(fragment, 1)
    }
}
