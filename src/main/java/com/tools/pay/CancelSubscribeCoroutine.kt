/*
 * Cancels an auto-renewing subscription for an AutoRenewFragment and reports the outcome in a
 * dialog. cancel reads the contractId and requestCode that SubscribeInfoLoader stored on the
 * fragment. It calls the matching PaySdk cancel method under a loading indicator and picks a
 * dialog from the response. Dialogs for success and for the special message code reload the
 * subscription info when dismissed. Failure dialogs can instead open the payment channel's own
 * settings through the companion helpers.
 */
package com.tools.pay

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tools.pay.net.BaseResponse
import com.tools.pay.platform.Huawei
import kotlinx.coroutines.launch

class CancelSubscribeCoroutine(private val activity: FragmentActivity, private val fragment: AutoRenewFragment) {

    companion object {

        @JvmStatic
        fun openHuaweiSubscription(activity: FragmentActivity, view: View) {
            // Reaches openSubscriptionPage(Activity, String) by reflection through the object's
            // static INSTANCE field, passing a null string. Any failure, such as the method being
            // missing, is printed and otherwise ignored, so the tap then does nothing.
            runCatching {
                with(Huawei::class.java) {
                    getDeclaredMethod("openSubscriptionPage", Activity::class.java, String::class.java).invoke(getField("INSTANCE").get(null), activity, null)
                }
            }.onFailure {
                it.printStackTrace()
            }
        }

        @JvmStatic
        fun onAlipaySettingClick(view: View) {
            PaySdk.openAlipaySettingPage()
        }

        @JvmStatic
        fun reloadOnCancel(c: AutoRenewFragment, di: DialogInterface) {
            fun _reloadOnCancel() {
                val view = c.view ?: return
                // Runs in the fragment's lifecycleScope, so the reload is cancelled if the
                // fragment is destroyed. Nothing is reloaded when the fragment has no view.
                c.lifecycleScope.launch { SubscribeInfoLoader(c, view).load() }
            }

            _reloadOnCancel()
        }

        @JvmStatic
        fun reloadOnDismiss(c: AutoRenewFragment, di: DialogInterface) {
            fun _reloadOnDismiss() {
                val view = c.view ?: return
                c.lifecycleScope.launch { SubscribeInfoLoader(c, view).load() }
            }

            _reloadOnDismiss()
        }
    }

    suspend fun cancel() {
        suspend fun _cancel() {
            PaySdk.showLoading(activity)
            val contractId = fragment.contractId
            // A contract id that parses to a positive number selects cancellation by that id.
            // Null, non-numeric, zero or negative ids fall back to the request code. For example,
            // "12345" calls cancelSubscribeBySubId(12345), while "abc" calls
            // cancelSubscribe(requestCode).
            val toLong = contractId?.toLongOrNull() ?: 0L
            val baseResponse: BaseResponse<Boolean>? = if (toLong > 0) {
                PaySdk.cancelSubscribeBySubId(toLong)
            } else {
                PaySdk.cancelSubscribe(fragment.requestCode)
            }
            PaySdk.hideLoading(activity)

            // Success needs both a successful message and a result of true. A null response falls
            // through to the failure branch.
            if (baseResponse?.message?.isSuccess() == true && baseResponse?.result == true) {
                MessageDialog(activity).setMessage(fragment.getString(R.string.pay_sdk_cancel_sub_suc))
                    .setPositiveButton(fragment.getString(R.string.ok), null)
                    .apply { setOnDismissListener { reloadOnCancel(fragment, it) } }.show()
            } else if (baseResponse?.message?.messageInfo == "H4041") {
                MessageDialog(activity).setMessage(fragment.getString(R.string.pay_sdk_cancel_sub_doing))
                    .setPositiveButton(fragment.getString(R.string.ok), null)
                    .apply { setOnDismissListener { reloadOnDismiss(fragment, it) } }.show()
            } else {
                // The failure dialog depends on the request code. Code 1 offers the Alipay
                // settings page, code 5 offers the Huawei subscription page, and any other code
                // only shows a failure message. None of these dialogs reloads the info.
                when (fragment.requestCode) {
                    1 -> {
                        MessageDialog(activity).setMessage(fragment.getString(R.string.pay_sdk_cancel_alipay_sub_fail))
                            .setPositiveButton(fragment.getString(R.string.pay_sdk_open_alipay)) { onAlipaySettingClick(it) }.show()
                    }
                    5 -> {
                        MessageDialog(activity).setMessage(fragment.getString(R.string.pay_sdk_cancel_huawei_sub_fail))
                            .setPositiveButton(fragment.getString(R.string.pay_sdk_open_huawei)) { openHuaweiSubscription(activity, it) }.show()
                    }
                    else -> {
                        MessageDialog(activity).setMessage(fragment.getString(R.string.pay_sdk_cancel_sub_fail_toast))
                            .setPositiveButton(fragment.getString(R.string.ok), null).show()
                    }
                }
            }


        }

        _cancel()
    }
}
