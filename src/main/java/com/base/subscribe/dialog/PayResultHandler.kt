/*
 * Checks the user info after a purchase. A VIP user closes the dialog if it is showing, sees a
 * success toast, is reported and triggers paySuccess. Anything else triggers payFailed with code
 * -1.
 */
package com.base.subscribe.dialog

import ai.dordevik.anurasdk.output.codec2.PaySuccessReporter

import android.widget.Toast

import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.bean.UserInfo

class PayResultHandler(
    private val position: Int,
    private val product: ProductEntity,
    private val dialog: BaseSubDialog
) : (UserInfo?) -> Unit {

    override fun invoke(userInfo: UserInfo?) {
        // A null userInfo and isVip false both fall to the failure branch.
        if (userInfo?.isVip == true) {
            // 支付成功处理
            dialog.dialog?.takeIf { it.isShowing }?.run {
                // 只有在弹窗显示的情况下才能关闭
                dialog.dismissAllowingStateLoss()
            }
            Toast.makeText(dialog.context, R.string.str_vip_pay_suc, Toast.LENGTH_SHORT).show()
            PaySuccessReporter.reportPaySuccess(position)
            dialog.subCallback?.paySuccess(product.createRealPayProductEntity(position))
        } else {
            // 支付失败处理
            val errorMsg = dialog.context
                ?.getString(R.string.string_pay_qurey_user_info_error) ?: ""
            // The message falls back to empty text when the dialog has no context.
            dialog.subCallback?.payFailed(
                product.createRealPayProductEntity(position),
                -1,
                errorMsg
            )
        }
    }
}
