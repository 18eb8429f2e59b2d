package ai.dordevik.anurasdk.output.subscribe

import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter
import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.product.SingleProductFragment
import com.tools.pay.entity.Sku

/**
 * The user read again after SingleProductFragment's payment of [sku]: a VIP user has paid (the
 * success is reported and its dialog shown); any other answer leaves the payment unconfirmed.
 */
class PayUserInfoCallback(private val fragment: SingleProductFragment, private val sku: Sku) : (UserInfo?) -> Unit {
    override fun invoke(userInfo: UserInfo?) {
        fragment.hideLoading()
        if (userInfo?.isVip == true) {
            Toast.makeText(fragment.context, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
            PaySuccessReporter.reportPaySuccess(sku.payChannel)
            fragment.showSuccessDialog(sku)
        } else {
            Toast.makeText(fragment.context, R.string.string_pay_qurey_user_info_error, Toast.LENGTH_SHORT).show()
        }
    }
}
