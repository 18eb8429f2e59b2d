/*
 * Carries a platform's payment outcome back to the SDK caller. On success it marks the cached user
 * as VIP and hides the loading UI. It then schedules a server user refresh and passes the sku and
 * server order id to paySuccess. On failure it works out a readable message and sends everything
 * through PaySdk.onPayFailed, which hides loading and invokes payFail.
 */
package com.tools.pay

import android.app.Activity
import com.tools.pay.PaySdk.PAY_RESULT_NOT_INSTALL
import com.tools.pay.PaySdk.PAY_RESULT_NOT_SIGN
import com.tools.pay.PaySdk.PAY_RESULT_ORDER_ERROR
import com.tools.pay.PaySdk.PAY_RESULT_QUERY_INTERRUPTED
import com.tools.pay.PaySdk.PAY_RESULT_USER_CANCEL
import com.tools.pay.entity.Sku
import com.tools.pay.net.Message
import com.tools.pay.platform.PayCallback
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PayResultCallback(val activity: Activity?, val paySuccess: (PaySuccessInfo) -> Unit, val sku: Sku, val payFail: (PayFailInfo) -> Unit) :
    PayCallback {

    override fun onSuccess(serverOrderId: String?) {
        Reporter.onEvent("pay_suc")
        PayUserManager.userFlow.let {
            // The current user is copied with vip = 1 and emitted at once, so observers of the
            // flow see VIP status before the server refresh below confirms it; when no user is
            // loaded, null is emitted.
            it.tryEmit(it.value?.copy(vip = 1))         //隐性修改vip状态
        }
        PaySdk.hideLoading(activity)
        // The server refresh runs one second later in a new main-thread scope, so paySuccess below
        // is always called first and sees only the locally set VIP flag.
        MainScope().launch {
            delay(1000)
            PaySdk.queryUser()
        }
        paySuccess(PaySuccessInfo(sku, serverOrderId))
    }

    override fun onFail(code: Int, message: String?, serverMessage: Message?, serverOrderId: String?) {
        // A message passed in by the platform wins. Otherwise the when yields either a ready
        // String (the not-installed case, formatted with the channel's app name) or a string
        // resource Int, and the let below turns the Int into text.
        val msg = message ?: when (code) {
            PAY_RESULT_USER_CANCEL -> R.string.pay_sdk_failed_to_pay_user_cancel
            PAY_RESULT_NOT_INSTALL -> {
                val appName = PaySdk.getPayChannelAppName(sku.payChannel)
                PaySdk.context.getString(R.string.pay_sdk_failed_not_install, appName)
            }
            // Only a server message with code 400 and messageInfo H4043 picks the already-VIP
            // text; any other order error, including a null serverMessage, uses the no-order text.
            PAY_RESULT_ORDER_ERROR -> if (serverMessage?.code == 400 && serverMessage.messageInfo == "H4043") R.string.pay_sdk_failed_already_vip else R.string.pay_sdk_failed_to_pay_no_order
            PAY_RESULT_NOT_SIGN -> R.string.pay_sdk_failed_to_sign
            PAY_RESULT_QUERY_INTERRUPTED -> R.string.pay_sdk_failed_to_pay_loop_interrupted
            else -> R.string.pay_sdk_failed_to_pay
        }.let { if (it is String) it else PaySdk.context.getString(it as Int) }
        PaySdk.onPayFailed(activity, sku, code, msg, serverMessage, payFail, serverOrderId)
    }

}
