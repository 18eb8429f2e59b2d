/*
 * Serves as the completion callback for a user-info query made after a payment. It turns the
 * queried UserInfo into one of two calls on the helper's subCallback: paySuccess, after a toast
 * and a PaySuccessReporter report, or payFailed. Both calls build their product entity from
 * productIndex.
 */
package com.base.subscribe.helper

import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter
import android.app.Activity
import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo

/**
 * Receives the user info queried after a payment and reports success or failure to the helper's callback.
 */
class PayQueryCallback(private val productIndex: Int, private val activity: Activity, private val product: ProductEntity, private val helper: SubBaseHelper) : ((UserInfo?) -> Unit) {
    override fun invoke(userInfo: UserInfo?) {
        // Consumable products succeed without a VIP check. A subscription needs isVip to be true,
        // so a null userInfo takes the failure branch with code -1 and the query-error string.
        if (product.isConsumeProduct() || userInfo?.isVip == true) {
            Toast.makeText(activity, com.base.subscribe.R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
            PaySuccessReporter.reportPaySuccess(productIndex)
            helper.subCallback?.paySuccess(product.createRealPayProductEntity(productIndex))
        } else {
            val errorMsg = helper.activity.getString(R.string.string_pay_qurey_user_info_error)
            helper.subCallback?.payFailed(product.createRealPayProductEntity(productIndex), -1, errorMsg)
        }
    }
}
