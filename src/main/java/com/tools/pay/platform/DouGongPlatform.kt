/*
 * Pays through a server-created order whose code is opened in Alipay by a deep link, then polls
 * the user's VIP status after the user returns to decide the result. pay creates the order in a
 * coroutine and hands the code to startAlipayPay. startAlipayPay registers a lazily started
 * polling job with the shared pollingTask before firing the intent. Success, failure and
 * stopPayPolling all go through that one pollingTask; login always reports an error.
 */
package com.tools.pay.platform

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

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

import java.util.concurrent.CancellationException

/**
 * 斗拱聚合渠道：
 * 目前仅实现：支付宝划屏码
 *
 * Note:
 * - pay(...) 入参仍为 PayRequest
 * - 下单成功后 startAlipayPay 唤起支付宝，页面回到前台后 suspend 轮询用户 VIP 状态；
 *   轮询任务可通过 stopPayPolling 中断
 */
object DouGongPlatform : IPlatform, PayPollingController {
    /**
     * One instance for the whole object, so every payment's start, success, fail and interrupt
     * calls share it.
     */
    val pollingTask = PayPollingTask()

    /**
     * @param qrCode 支付宝划屏码
     */
    fun startPay(
        activity: Activity,
        qrCode: String,
        orderId: String,
        callback: PayCallback
    ) {
        startAlipayPay(activity, qrCode, orderId, callback)
    }

    fun startAlipayPay(
        activity: Activity,
        qrCode: String,
        orderId: String,
        callback: PayCallback
    ) {
        // 后台轮询结果：延迟启动，支付回跳 onResume 后才开始 suspend 轮询
        val job = PayUserManager.scopeFor(activity).launch(
            start = CoroutineStart.LAZY,
            block = {
                try {
                    withNextResumedAfterStopped(activity) { }

                    // 回跳视为“准备轮询结果”：显示 loading
                    PaySdk.showLoading(activity)

                    // Polling begins only after the wait above returns; any ordinary exception
                    // from it ends as fail with code -1.
                    pollPayResult(orderId)

                    // Skipped if pollPayResult throws, so loading is then left to whatever handles
                    // the failure.
                    PaySdk.hideLoading(activity)
                    // onSuccess / onFail 最终由 pollPayResult 内触发
                } catch (e: CancellationException) {
                    // Rethrown so coroutine cancellation propagates instead of being reported here
                    // as a -1 failure.
                    throw e
                } catch (e: Exception) {
                    e.printStackTrace()
                    pollingTask.fail(orderId, -1)
                }
            }
        )

        // The job is created LAZY and is not started in this method; it is registered before the
        // intent so a failed launch reports through the same task.
        pollingTask.start(callback, orderId, job)

        // The code is URI-encoded so it stays one query parameter whatever characters it holds.
        val alipayUrl =
            "alipays://platformapi/startapp?saId=10000007&qrcode=${Uri.encode(qrCode)}"
        Logger.d("open alipay page\n$alipayUrl")
        try {
            val intent = Intent(Intent.ACTION_VIEW, alipayUrl.toUri()).apply {
                // Needed because startActivity is called on PaySdk.context rather than on the
                // activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            PaySdk.context.startActivity(intent)
            // 触发唤起后，onSuccess / onFail 由后台 Job 统一触发
        } catch (_: Exception) {
            // Reached when, for example, no app handles the URI; the failure carries the extra
            // flag true.
            pollingTask.fail(orderId, -1, null, null, true)
            return
        }
    }

    suspend fun pollPayResult(orderId: String) {
        Logger.d("next resume happen, start check pay result")

        // With count 3 and an interval of 2000 for each i, it waits about 6 s over three queries
        // before failing; a count of 0 fails at once.
        val payConfig = PaySdk.payConfig.payPollConfig(payChannel)
        var payResult = false
        val count = payConfig.count
        for (i in 0 until count) {
            delay(payConfig.intervalProvider.invoke(i).toLong())
            Logger.d("loop check pay result, retry count $i")
            val user = PaySdk.queryUser()
            // A null user counts as a miss, not an error, so polling continues.
            if (user != null && user.isVip) {
                payResult = true
                break
            }
        }

        if (payResult) {
            Logger.d("loop check pay result, pay success")
        }

        Logger.d("loop finish, payResult is $payResult")

        if (payResult) {
            Reporter.onEvent("pay_dg_suc")
            pollingTask.success(orderId)
        } else {
            Reporter.onEvent("pay_dg_fail_loop")
            pollingTask.fail(orderId, -1)
        }
    }

    override fun login(request: LoginRequest, listener: LoginListener?) {
        // Login is not offered on this channel: it reports -99 with an empty traceId, and with a
        // null listener nothing happens.
        listener?.onError(
            code = -99,
            traceId = "",
            message = PaySdk.context.getString(R.string.pay_sdk_not_support_login)
        )
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        val activity = request.activity
        val scope = PayUserManager.scopeFor(activity)

        // The order is created before the sub-channel check, so an unsupported channel (sub not 1)
        // still creates an order and then fails with -99.
        scope.launch(block = {
            val defaultSub = 1
            val sub = request.sku.subChannel ?: defaultSub

            val resp = Request.createDouGongPay(
                channel = sub,
                skuId = request.sku.id,
                customData = request.customData,
            )

            val result = resp?.result
            if (result == null) {
                Reporter.onEvent("pay_dg_order_error")
                // Code -3 means the order request gave no result.
                callback.onFail(-3, null, resp?.message)
                return@launch
            }

            if (sub != 1) {
                // 目前仅实现支付宝划屏码
                Logger.d("DouGongPay not support. subChannel=$sub")
                callback.onFail(-99)
                return@launch
            }

            val act = request.activity
            val qrCode = result.qrCode
            if (act == null || qrCode.isNullOrEmpty()) {
                callback.onFail(-99)
                return@launch
            }
            PaySdk.hideLoading(act)
            startPay(act, result.qrCode ?: "", result.payOrderId, callback)
        })
    }

    /**
     * Also selects the poll settings used by pollPayResult.
     */
    override val payChannel: Int = 12

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }
}
