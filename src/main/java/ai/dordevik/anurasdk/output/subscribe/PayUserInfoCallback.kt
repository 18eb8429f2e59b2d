package ai.dordevik.anurasdk.output.subscribe

import ai.dordevik.anurasdk.output.subscribe2.AppLog2
import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.SingleProductFragment
import com.tools.pay.entity.Sku

/**
 * The one-product page's user, queried again after a payment (phonelogin.ClickAction's last kind):
 * a VIP user sees the success toast and dialog; otherwise the payment is logged as not having
 * made the user VIP.
 */
class PayUserInfoCallback(private val fragment: SingleProductFragment, private val sku: Sku) : (UserInfo?) -> Unit {
    override fun invoke(userInfo: UserInfo?) {
        fragment.hideLoading()
        if (userInfo != null && userInfo.isVip) {
            Toast.makeText(fragment.context, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
            fragment.showSuccessDialog(sku)
        } else {
            AppLog2.warn("SingleProductFragment", "pay() 支付成功，但是查询User信息却不是Vip")
        }
    }
}
