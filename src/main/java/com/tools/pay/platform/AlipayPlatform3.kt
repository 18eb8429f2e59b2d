/*
 * Runs payment through the Alipay app for one pay channel. `pay` asks the server for an order,
 * picks a sign URL or QR code from the reply, and hands it to `openAlipayPage`. That method opens
 * the Alipay app through a deep link and registers a lazy polling job with the shared
 * `pollingTask`. `checkPayResult` then polls the user's VIP status to settle the order. Login is
 * not supported here and reports an error at once.
 */
package com.tools.pay.platform

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.PayUserManager
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger

/**
 * 掌贝支付宝支付
 */
object AlipayPlatform3 : IPlatform, PayPollingController {

    override val payChannel = 18

    private val pollingTask = PayPollingTask()

    override fun login(
        request: LoginRequest,
        listener: LoginListener?
    ) {
        listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_not_support_login))
    }

    override fun pay(
        request: PayRequest,
        callback: PayCallback
    ) {
        PayUserManager.scopeFor(request.activity).launch {
            val createPayResult = Request.createZanBeiPay(
                skuId = request.sku.id,
                currencyCode = request.sku.currencyCode ?: "CNY",
                customData = request.customData
            )
            val signUrl = createPayResult?.result?.let {
                // SKUs of type 2 use `signUrl`; every other type uses `qrCode`.
                if (request.sku.skuType == 2) {
                    it.signUrl
                } else {
                    it.qrCode
                }
            }
            // Both a result and a non-empty URL are needed. A missing activity fails with -99,
            // while any other failure reports the event and fails with -3 and the server message.
            if (createPayResult?.result != null && !signUrl.isNullOrEmpty()) {
                request.activity?.let { a ->
                    PaySdk.hideLoading(a)
                    openAlipayPage(
                        activity = a,
                        signUrl = signUrl,
                        orderId = createPayResult.result!!.payOrderId,
                        callback = callback
                    )
                } ?: callback.onFail(-99)
            } else {
                Reporter.onEvent("pay_hb_order_error")
                callback.onFail(-3, null, createPayResult?.message)
            }
        }
    }

    /**
     * Waits `intervalProvider(i)` before each query. `return@let` leaves only the `let`, so the
     * `break` below ends the loop. For example, with count 3 and a user who never becomes VIP, it
     * does three waits and three queries, then calls `fail(orderId, -1)`. A null `queryUser`
     * simply moves on to the next attempt.
     */
    private suspend fun checkPayResult(orderId: String) {
        var isSuc = false
        Logger.d("next resume happen, start check pay result")
        val payConfig = PaySdk.payConfig.payPollConfig(payChannel)
        for (i in 0 until payConfig.count) {
            val interval = payConfig.intervalProvider.invoke(i);
            delay(interval.toLong())
            Logger.d("loop check pay result, retry count $i")
            PaySdk.queryUser()?.let {
                if (it.isVip) {
                    Logger.d("loop check pay result, pay success")
                    isSuc = true
                    return@let
                }
            }
            if (isSuc) break
        }
        Logger.d("loop finish, payResult is $isSuc")
        if (isSuc) {
            Reporter.onEvent("pay_hb_suc")
            pollingTask.success(orderId)
        } else {
            Reporter.onEvent("pay_hb_fail_loop")
            pollingTask.fail(orderId, -1)
        }
    }

    private fun openAlipayPage(
        activity: Activity,
        signUrl: String,
        orderId: String,
        callback: PayCallback
    ) {
        // Lazy job: checks the pay result once the user comes back from Alipay
        val job = PayUserManager.scopeFor(activity).launch(start = CoroutineStart.LAZY) {
            withNextResumedAfterStopped(activity) {}
            checkPayResult(orderId)
        }
        // The job is lazy, so it does not run by itself here. It is registered before the app
        // launch so that a launch failure can still be reported through `pollingTask`.
        pollingTask.start(callback, orderId, job)
        val url =
            "alipays://platformapi/startapp?appId=20000067&url=${Uri.encode(signUrl)}"
        Logger.d("open alipay page\n$url")
        try {
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            // NEW_TASK is required because the app context, not an Activity, starts the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PaySdk.context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // This is reached when, for example, no installed app handles the deep link.
            pollingTask.fail(orderId, -1)
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

}
