/*
 * Pays through channel 26 by creating an auto-sign order on the server, then either polling the
 * order status right away or, when the server returns a signing URL, opening the Alipay sign page
 * and polling after the user comes back. pay runs in a coroutine from the activity's scope. The
 * shared pollingTask is given the callback, payOrderId and polling job through start before any
 * polling, and success, fail and interrupt go through it. Each stage is reported to the optional
 * dvPayCallback, and stopPayPolling interrupts the active polling.
 */
package com.tools.pay.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tools.pay.LoginListener
import com.tools.pay.PayFailAction
import com.tools.pay.PaySdk
import com.tools.pay.PaySuccessAction
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.PayUserManager
import com.tools.pay.net.Message
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

object DVPayPlatform : IPlatform, PayPollingController {

    override val payChannel: Int = 26

    override fun pay(
        request: PayRequest,
        callback: PayCallback,
    ) {
        // Fails with -10 before any network call when the app for channel 26 is not installed.
        if (!PaySdk.isAppInstalled(26)) {
            reportStepWithDefaults(DVPayStep.NOT_INSTALLED)
            callback.onFail(-10)
            return
        }
        reportStepWithDefaults(DVPayStep.PAY_START)
        PayUserManager.scopeFor(request.activity).launch {
            reportStepWithDefaults(DVPayStep.CREATE_ORDER)
            val sku = request.sku
            // A sku without a currency code is ordered in CNY.
            val currency = sku.currencyCode ?: "CNY"
            val response = Request.createAutoSignPay(sku.id, currency, request.customData)
            val errorReply = response?.message
            // This code and info pair is handled as needing a phone login, so the fail callback
            // gets -11, the localized message and the server reply.
            if (
                errorReply?.code == 300 &&
                errorReply.messageInfo == "H3019"
            ) {
                reportStepWithDefaults(DVPayStep.NEED_PHONE_LOGIN, message = errorReply)
                callback.onFail(
                    -11,
                    PaySdk.context.getString(R.string.pay_sdk_failed_not_phone_login),
                    errorReply
                )
                return@launch
            }
            val payData = response?.result
            val payOrderId = payData?.payOrderId
            // A null response, a null result and an empty payOrderId all end here with -3.
            if (payOrderId.isNullOrEmpty()) {
                reportStepWithDefaults(DVPayStep.ORDER_FAIL, message = errorReply)
                Reporter.onEvent("pay_dv_order_error")
                callback.onFail(-3, serverMessage = errorReply)
                return@launch
            }
            reportStepWithDefaults(DVPayStep.ORDER_CREATED, payOrderId)
            val normalUrl = payData?.normalUrl
            // With no signing URL, the current coroutine's job is registered and polling runs
            // inline, since pollPayResult only continues while pollingTask reports this order as
            // active.
            if (normalUrl.isNullOrEmpty()) {
                pollingTask.start(callback, payOrderId, coroutineContext.job)
                pollPayResult(payOrderId)
                return@launch
            }
            reportStepWithDefaults(DVPayStep.NEED_SIGN, payOrderId, errorReply)
            val activity = request.activity
            // Without an activity, the sign page cannot be opened, so the order fails with -99.
            if (activity == null) {
                callback.onFail(-99, payOrderId = payOrderId)
                return@launch
            }
            PaySdk.hideLoading(activity)
            openSignPage(activity, normalUrl, payOrderId, callback)
        }
    }

    override fun login(request: LoginRequest, listener: LoginListener?) {
        // 不支持
        listener?.onError(-99, "", PaySdk.context.getString(R.string.pay_sdk_not_support_login))
    }

    @JvmField
    var dvPayCallback: DVPayCallback? = null

    /**
     * runCatching keeps an exception from the listener from breaking the pay flow.
     */
    internal fun reportStepWithDefaults(payStep: DVPayStep, payOrderId: String? = null, message: Message? = null) {
        runCatching {
            dvPayCallback?.onStep(payStep, payOrderId, message)
        }
    }

    /** 唤起签约 */
    private fun openSignPage(activity: Activity, signPageUrl: String, payOrderId: String, callback: PayCallback) {
        // The job is created lazily and handed to pollingTask.start, and it polls only after
        // withNextResumedAfterStopped returns for this activity.
        val payPollingTask = PayUserManager.scopeFor(activity).launch(start = CoroutineStart.LAZY) {
            try {
                withNextResumedAfterStopped(activity) {}
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                pollingTask.fail(payOrderId, -4)
                return@launch
            }
            reportStepWithDefaults(DVPayStep.SIGN_RETURN, payOrderId)
            PaySdk.showLoading(activity)
            pollPayResult(payOrderId)
        }
        pollingTask.start(callback, payOrderId, payPollingTask)

        // The sign URL is URI-encoded and wrapped in an alipays deep link.
        val altipayUrl = "alipays://platformapi/startapp?appId=20000067&url=" + Uri.encode(signPageUrl)
        Logger.d("open alipay sign page\n$altipayUrl")
        try {
            Intent(Intent.ACTION_VIEW, Uri.parse(altipayUrl)).apply {
                // NEW_TASK is needed because the intent starts from PaySdk.context rather than
                // from an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                PaySdk.context.startActivity(this)
            }
            reportStepWithDefaults(DVPayStep.SIGN_PAGE_OPEN, payOrderId)
        } catch (e: Exception) {
            e.printStackTrace()
            pollingTask.fail(payOrderId, -1)
        }
    }

    @JvmField
    val pollingTask = PayPollingTask()

    private suspend fun pollPayResult(payOrderId: String) {
        Logger.d("DVPay start check pay result, payOrderId=$payOrderId")

        reportStepWithDefaults(DVPayStep.START_QUERY, payOrderId)
        val config = PaySdk.payConfig.payPollConfig(payChannel)

        // For example, a count of 3 gives rounds 0, 1 and 2, and each round waits
        // intervalProvider(index) before it queries the status.
        val maxCheckTime = config.count
        (0..<maxCheckTime).forEach { index ->
            delay(config.intervalProvider.invoke(index))

            // Stops quietly once the order is no longer active, for example after stopPayPolling.
            if (!pollingTask.isActive(payOrderId)) {
                return
            }
            Logger.d("DVPay loop check pay result, retry count $index")
            reportStepWithDefaults(DVPayStep.QUERY_PAY_RESULT, payOrderId)
            val status = Request.payOrderStatus(payOrderId)
            if (status?.isPaySuccess() == true) {
                Logger.d("DVPay loop finish, payResult is true")
                pollingTask.success(payOrderId, PaySuccessAction(payOrderId))
                return
            }
        }
        if (!pollingTask.isActive(payOrderId)) {
            return
        }
        // 轮询超时
        val vip = PaySdk.queryUser()?.isVip == true
        Logger.d("DVPay loop timeout, nowVip=$vip")
        if (vip) {
            pollingTask.success(payOrderId, PaySuccessAction(payOrderId))
        } else {
            pollingTask.fail(payOrderId, -1, beforeCallback = PayFailAction(payOrderId))
        }
    }

    override fun stopPayPolling() {
        // pollingTask.interrupt hands the lambda an order id, which is then reported as
        // QUERY_INTERRUPTED.
        pollingTask.interrupt {
            reportStepWithDefaults(DVPayStep.QUERY_INTERRUPTED, it)
        }
    }


}
