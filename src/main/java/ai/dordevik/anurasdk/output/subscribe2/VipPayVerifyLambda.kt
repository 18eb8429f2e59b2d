/*
 * Checks the user info fetched after a payment. A VIP user closes any open exit dialog, sees a
 * toast, has the success reported under index, triggers a price request and gets the buy-success
 * dialog. Otherwise it logs a warning and reports failure code -1 with the product entity built
 * for index.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.widget.Toast

import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.MultProductFragment
import com.tools.pay.entity.Sku

import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter

class VipPayVerifyLambda(private val index: Int, private val product: ProductEntity, private val fragment: MultProductFragment, private val sku: Sku) :
    Function1<UserInfo?, Unit> {
    override fun invoke(userInfo: UserInfo?) {
        // A null user info takes the failure branch, just as a non-VIP user does.
        if (userInfo != null && userInfo.isVip) {
            if (fragment.mExitDialog != null && fragment.mExitDialog!!.isShowing()) {
                fragment.mExitDialog?.dismissAllowingStateLoss()
            }
            Toast.makeText(fragment.context, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
            PaySuccessReporter.reportPaySuccess(index)
            // IgnoreSkuLambda discards whatever this call delivers.
            PaySdkManager.getShowPrice(sku, IgnoreSkuLambda)
            fragment.showBuySuccessDialog(product)
        } else {
            // The log text is reused as the failure message passed to payFailed below.
            AppLog2.warn(
                "MultProductFragment",
                "pay() 支付成功，但是查询User信息却不是Vip"
            )
            if (fragment.subCallback != null) {
                fragment.subCallback!!.payFailed(
                    fragment.mSource,
                    product.createRealPayProductEntity(index),
                    -1,
                    "pay() 支付成功，但是查询User信息却不是Vip"
                )
            }
        }
    }
}
