package com.base.subscribe

import androidx.annotation.Keep
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.adapter.ProductAdapter

/** What the host app hears from the subscribe SDK's product page (MultProductFragment); [source] is the page's entry. */
@Keep
interface SubCallback {
    fun onPageShow(source: String)
    /** The page needs a login; [isExitDialog] when its exit dialog asks. True when the host logs the user in itself. */
    fun onLogin(isExitDialog: Boolean): Boolean
    fun loginSuccess(user: UserInfo?)
    fun clickPay(source: String, product: ProductEntity?)
    fun paySuccess(source: String, product: ProductEntity?)
    fun payFailed(source: String, product: ProductEntity?, code: Int, msg: String)
    fun clickProductItem(source: String, product: ProductEntity, position: Int, holder: ProductAdapter.BaseProductViewHolder)
    fun onSelectedProductItem(source: String, product: ProductEntity, position: Int, holder: ProductAdapter.BaseProductViewHolder)
}
