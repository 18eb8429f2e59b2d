package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import com.tools.pay.LoginListener
import com.tools.pay.PayUserManager
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal object AlipayPlatform2 : IPlatform, PayPollingController {
    override fun login(request: LoginRequest, listener: LoginListener?) {
        listener?.onError(
            -99,
            "",
            PaySdk.context.getString(R.string.pay_sdk_not_support_login)
        )
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        val pa = request.activity
        PayUserManager.scopeFor(pa).launch {
            // A null subChannel defaults to 1, the H5 sub-channel, so SKUs without one take the H5
            // path.
            val subChannel = request.sku.subChannel ?: 1
            val response = Request.createEasyPay(subChannel, request.sku.id, request.customData)
            val entity = response?.result
            // A null response and a response without a result both report -3, passing the server
            // message when there is one.
            if (entity == null) {
                Reporter.onEvent("pay_ep_order_error")
                callback.onFail(-3, null, response?.message)
                return@launch
            }
            when (subChannel) {
                SUB_CHANNEL_ALIPAY_H5 -> {
                    val activity = request.activity
                    if (activity == null) {
                        callback.onFail(errorCode = -99)
                        return@launch
                    }
                    if (entity.h5PayUrl.isNullOrEmpty()) {
                        callback.onFail(errorCode = -99)
                        return@launch
                    }
                    // Loading is hidden only after the activity and the URL have both been
                    // checked.
                    PaySdk.hideLoading(activity)
                    // The empty check above has already returned, so the elvis fallback only
                    // satisfies nullability.
                    val url = entity.h5PayUrl ?: ""
                    // Open the Alipay page and poll for the pay result.
                    launchAlipay(activity, url, entity.payOrderId, callback)
                }
                else -> {
                    Logger.d("EasyPay not support. subChannel=$subChannel")
                    callback.onFail(-99)
                }
            }
        }
    }

    override val payChannel: Int get() = 10

    /**
     * Opens the Alipay page for [url] and registers a polling task that reports
     * the result of [payOrderId] to [callback].
     */
    fun launchAlipay(
        activity: Activity,
        url: String,
        payOrderId: String,
        callback: PayCallback
    ) {
        openAlipayPage(activity, url, payOrderId, callback)
    }

    /**
     * Polls the user's VIP state using [PaySdk.payConfig]'s poll config (10 tries by
     * default) and reports success or failure of [payOrderId] to the polling task.
     */
    private suspend fun pollPayResult(payOrderId: String) {
        var payResult = false
        Logger.d("next resume happen, start check pay result")
        val pollConfig = PaySdk.payConfig.payPollConfig(10)
        // Each try waits before querying, so the first query runs only after intervalProvider(0)
        // milliseconds. The loop stops at the first VIP result.
        for (retryCount in 0 until pollConfig.count) {
            val delayMillis = pollConfig.intervalProvider(retryCount)
            delay(delayMillis)
            Logger.d("loop check pay result, retry count $retryCount")
            val user = PaySdk.queryUser()
            // Success is inferred from the user becoming VIP, not from the state of the order
            // itself.
            if (user != null && user.isVip) {
                payResult = true
                Logger.d("loop check pay result, pay success")
                break
            }
        }
        Logger.d("loop finish, payResult is " + payResult)
        if (payResult) {
            Reporter.onEvent("pay_ep_suc")
            pollingTask.success(payOrderId)
        } else {
            Reporter.onEvent("pay_ep_fail_loop")
            pollingTask.fail(payOrderId, -1)
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }
    /**
     * One task is shared by every call on this object, so a new payment's start and stopPayPolling
     * act on the same instance.
     */
    private val pollingTask = PayPollingTask()

    private fun openAlipayPage(
        activity: Activity,
        url: String,
        payOrderId: String,
        callback: PayCallback
    ) {
        // The polling job is created lazily and handed to the polling task. It polls only once
        // the activity is resumed after having been stopped, when the user returns from Alipay.
        val polling = PayUserManager.scopeFor(activity).launch(start = CoroutineStart.LAZY) {
            // Suspends until the activity resumes after a stop. The block is empty because only
            // the timing matters here.
            withNextResumedAfterStopped(activity) { }
            pollPayResult(payOrderId)
        }
        // The task is registered before startActivity so that a failed launch can fail an order
        // that is already registered.
        pollingTask.start(callback, payOrderId, polling)
        //跳转支付宝下单页面
        var openAlipayUrl = "$url&ts=${System.currentTimeMillis()}"
        // The timestamp parameter makes each launch URL distinct, and debug=1 is added only when
        // logging is enabled.
        if (PaySdk.payConfig.logEnable) openAlipayUrl += "&debug=1"
        // The whole page URL, query included, is encoded into the url parameter of Alipay's
        // startapp deep link.
        val scheme = "alipays://platformapi/startapp?appId=20000067&url=${Uri.encode(openAlipayUrl)}"
        Logger.d("open alipay page\n" + scheme)
        try {
            val intent = Intent(Intent.ACTION_VIEW, scheme.toUri()).apply {
                // NEW_TASK is needed because the application context, not the activity, starts
                // this intent.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            PaySdk.context.startActivity(intent)
        } catch (e: Exception) {
            // Alipay could not be opened; fail the polling task right away.
            pollingTask.fail(payOrderId, -1)
        }
    }

    private const val SUB_CHANNEL_ALIPAY_H5 = 1

}
