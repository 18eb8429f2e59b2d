/*
 * Connects the SDK's login, auth-code and payment flows to Alipay. Login and auth fetch an auth
 * string from the server, then use OpenAuthTask when it carries auth_type=PURE_OAUTH_SDK, or the
 * blocking AuthTask on the IO dispatcher otherwise. Either way the result is routed by listener
 * type: a LoginListener triggers the server login and an AuthCodeListener gets the raw code.
 * Payment first creates a server order. Sign-only orders open an Alipay sign page and poll the
 * server through the shared pollingTask. Ordinary orders go through PayTask, with payCallback set
 * just before aliPaySuspend runs and cleared by it.
 */
package com.tools.pay.platform


import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils

import androidx.annotation.WorkerThread
import androidx.core.net.toUri

import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.OpenAuthTask
import com.alipay.sdk.app.PayTask
import com.tools.pay.AuthCodeListener
import com.tools.pay.AuthListener
import com.tools.pay.LoginListener
import com.tools.pay.PayAuth
import com.tools.pay.PaySdk
import com.tools.pay.PayUserManager
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.entity.AliAuthResult
import com.tools.pay.net.Request
import com.tools.pay.utils.Logger

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

object AlipayPlatform : IPlatform, PayPollingController {

    /**
     * The same channel value 1 is passed to PaySdk.isAppInstalled, signPollConfig,
     * getSubscribeInfoList and PayAuth.login throughout this object.
     */
    override val payChannel: Int
        get() = 1

    /**
     * One task is shared by every sign flow; pay cancels it before starting a new order, and
     * stopPayPolling interrupts it.
     */
    @JvmField
    val pollingTask = PayPollingTask()

    override fun login(request: LoginRequest, listener: LoginListener?) {
        val activity = request.activity
        // A finishing or destroyed activity cannot host the Alipay UI, so the listener gets -99
        // before onStart is ever called.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            listener?.onError(
                -99,
                "",
                PaySdk.context.getString(R.string.pay_sdk_alipay_param_fail)
            )
            return
        }
        listener?.onStart()
        PayUserManager.scopeFor(activity).launch {
            // A null response and a null authInfo both collapse to an empty string, so both end in
            // the same -99 error.
            val authInfo = Request.getAlipayAuthParam()?.authInfo ?: ""
            if (authInfo.isEmpty()) {
                listener?.onError(
                    -99,
                    "",
                    PaySdk.context.getString(R.string.pay_sdk_alipay_param_fail)
                )
                return@launch
            }
            // request.data is a nullable Boolean, and only true adds the flag; for example "a=1"
            // becomes "a=1&halfScreenAuth=true", while null or false leave it unchanged.
            val updatedAuthInfo = if (request.data == true) {
                "$authInfo&halfScreenAuth=true"
            } else {
                authInfo
            }
            if (updatedAuthInfo.contains("auth_type=PURE_OAUTH_SDK")) {
                startOpenAuth(activity, updatedAuthInfo, listener)
            } else {
                // AuthTask.authV2 blocks until the user finishes, so it runs off the main thread;
                // its result is switched back to Main inside authWithAlipaySdk.
                withContext(Dispatchers.IO) {
                    authWithAlipaySdk(activity, updatedAuthInfo, listener)
                }
            }
        }
    }

    override fun pay(request: PayRequest, callback: PayCallback) {
        PayUserManager.scopeFor(request.activity).launch {
            val response = Request.createSkuPayOrder(
                request.sku.id, request.customData, request.userName
            )
            val aliPayReq = response?.result
            val formStr = aliPayReq?.aliPayParams
            // Both a missing response and an empty parameter string report -3, with the server's
            // message when there is one.
            if (formStr.isNullOrEmpty() || aliPayReq == null) {
                Reporter.onEvent("pay_ali_order_error")
                callback.onFail(-3, null, response?.message)
                return@launch
            }
            val activity = request.activity
            if (activity == null) {
                callback.onFail(-99)
                return@launch
            }
            // Stops any earlier sign polling so that a stale job cannot report on the callback of
            // the new order.
            pollingTask.cancel()
            if (aliPayReq.isOnlySign) {
                // Signing has no in-app fallback, so when PaySdk.isAppInstalled(1) is false the
                // order fails with -10.
                if (!PaySdk.isAppInstalled(1)) {
                    callback.onFail(-10)
                    return@launch
                }
                openSignPage(activity, aliPayReq.payOrderId, formStr, callback)
                return@launch
            }
            // aliPaySuspend reads this field and clears it, so each stored callback is answered at
            // most once.
            payCallback = callback
            PayUserManager.scopeFor(activity).launch {
                aliPaySuspend(activity, formStr, aliPayReq.payOrderId)
            }
        }
    }

    /**
     * Follows the same steps as login, but the caller's AuthCodeListener receives the auth code
     * itself instead of a server login.
     */
    fun startLoginAuth(request: LoginRequest, listener: AuthCodeListener?) {
        val activity = request.activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            listener?.onError(
                -99,
                "",
                PaySdk.context.getString(R.string.pay_sdk_alipay_param_fail)
            )
            return
        }
        listener?.onStart()
        PayUserManager.scopeFor(activity).launch {
            val authInfo = Request.getAlipayAuthParam()?.authInfo ?: ""
            if (authInfo.isEmpty()) {
                listener?.onError(
                    -99,
                    "",
                    PaySdk.context.getString(R.string.pay_sdk_alipay_param_fail)
                )
                return@launch
            }
            val updatedAuthInfo = if (request.data == true) {
                "$authInfo&halfScreenAuth=true"
            } else {
                authInfo
            }
            if (updatedAuthInfo.contains("auth_type=PURE_OAUTH_SDK")) {
                startOpenAuth(activity, updatedAuthInfo, listener)
            } else {
                withContext(Dispatchers.IO) {
                    authWithAlipaySdk(activity, updatedAuthInfo, listener)
                }
            }
        }
    }

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

    fun openAuthTask(activity: Activity, authInfo: String, listener: AuthListener?) {
        // Alipay's OpenAuthTask opens the wallet, or its H5 auth page when no usable wallet is
        // installed, and answers through the "<package>_alipay_result" scheme.
        OpenAuthTask(activity).execute(
            "${activity.packageName}_alipay_result", OpenAuthTask.BizType.AccountAuth,
            mapOf("url" to "https://authweb.alipay.com/auth?$authInfo"),
            { code, msg, bundle -> onOpenAuthResult(listener, activity, code, msg, bundle) }, true
        )
    }

    fun startOpenAuth(activity: Activity, authInfo: String, listener: AuthListener?) {
        openAuthTask(activity, authInfo, listener)
    }

    @WorkerThread
    suspend fun authWithAlipaySdk(activity: Activity, authInfo: String, listener: AuthListener?) {
        val authTask = AuthTask(activity)
        val authResultMap = authTask.authV2(authInfo, true)
        val authResult = AliAuthResult(authResultMap, true)
        Logger.d("alipay AuthTask authV2 result $authResult")
        val authCode = authResult.authCode.orEmpty()
        withContext(Dispatchers.Main) {
            // For "9000", success needs resultCode "200" and a non-empty code; otherwise the
            // resultCode is reported, or -1 if it is not numeric. "6001" maps to -2. Any other
            // status is reported as its number, so "4000" becomes 4000.
            when (authResult.resultStatus) {
                "9000" -> {
                    if (authResult.resultCode == "200" && authCode.isNotEmpty()) {
                        // Listeners of any other AuthListener type get no callback on success.
                        when (listener) {
                            is LoginListener -> PayAuth.login(1, authCode, null, listener)
                            is AuthCodeListener -> listener.onSuccess(authCode)
                        }
                    } else {
                        listener?.onError(
                            authResult.resultCode.toIntOrNull() ?: -1,
                            "",
                            PaySdk.context.getString(R.string.pay_sdk_alipay_auth_fail)
                        )
                    }
                }
                "6001" -> {
                    listener?.onError(
                        -2,
                        "",
                        PaySdk.context.getString(R.string.pay_sdk_alipay_auth_cancel)
                    )
                }
                else -> {
                    listener?.onError(
                        authResult.resultStatus.toIntOrNull() ?: -1,
                        "",
                        PaySdk.context.getString(R.string.pay_sdk_alipay_auth_fail)
                    )
                }
            }
        }
    }

    fun onOpenAuthResult(listener: AuthListener?, activity: Activity, code: Int, msg: String?, bundle: Bundle?) {
        Logger.d("alipay OpenAuthTask result code=$code msg=$msg bundle=$bundle")
        // A missing auth_code still goes on as an empty string here, unlike the AuthTask path. A
        // non-9000 code is passed to onError unchanged.
        if (code == 9000 && bundle != null) {
            val authCode = bundle.getString("auth_code") ?: ""
            when (listener) {
                is LoginListener -> PayUserManager.scopeFor(activity).launch(Dispatchers.Main) {
                    PayAuth.login(1, authCode, null, listener)
                }
                is AuthCodeListener -> listener.onSuccess(authCode)
                else -> {}
            }
        } else {
            listener?.onError(code, "", PaySdk.context.getString(R.string.pay_sdk_alipay_auth_fail))
        }
    }

    fun openSignPage(
        activity: Activity, orderId: String?, formStr: String, callback: PayCallback
    ) {
        val scope = PayUserManager.scopeFor(activity)
        // The job is lazy, so nothing runs yet. It is handed to pollingTask.start with the
        // callback, and its wait-and-poll runs only once it is started.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                // The empty block means only the waiting matters: polling begins after this call
                // returns.
                withNextResumedAfterStopped(activity) { }
                pollSignStatus(orderId)
            } catch (e: CancellationException) {
                // Rethrowing keeps cancellation or interruption by pollingTask from being reported
                // as a -4 failure; any other exception fails the order with -4.
                throw e
            } catch (e: Exception) {
                pollingTask.fail(orderId, -4)
            }
        }
        // The order is registered before the page is opened, so a launch failure below can fail it
        // through pollingTask.
        pollingTask.start(callback, orderId, job)

        // A ready-made alipays link is used as it is. Any other form string is URL-encoded into
        // the sign_params of a startapp link.
        val url = if (formStr.startsWith("alipays://platformapi/")) {
            formStr
        } else {
            "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${Uri.encode(formStr)}"
        }
        Logger.d("open alipay sign page\n$url")
        try {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                // The activity is started from the application context, which has no task of its
                // own, so NEW_TASK is needed.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            PaySdk.context.startActivity(intent)
        } catch (e: Exception) {
            // An exception here, such as no app handling the URL, fails the registered order with
            // -1.
            pollingTask.fail(orderId, -1)
        }
    }

    suspend fun pollSignStatus(orderId: String?) {
        val deferred = "next resume happen, start check sign result"
        Logger.d(deferred)
        val pollConfig = PaySdk.payConfig.signPollConfig(1)
        var result = false
        // The loop makes pollConfig.count checks, each after a delay from intervalProvider(index),
        // and stops at the first success. With count 3 it waits for indexes 0, 1 and 2 at most.
        // With count 0 it reports failure -4 at once.
        for (index in 0 until pollConfig.count) {
            delay(pollConfig.intervalProvider(index).toLong())
            Logger.d("loop check sign result, retry count $index")
            // With an order id, the server's order status decides the result. Without one, the
            // result is whether the first subscription returned for channel 1 is marked as
            // renewal.
            result = if (!orderId.isNullOrEmpty()) {
                Request.payOrderStatus(orderId)?.isSignSuccess() == true
            } else {
                Request.getSubscribeInfoList(1).firstOrNull()?.isRenewal == true
            }
            if (result) break
        }
        Logger.d("loop finish, signResult = $result")
        if (result) {
            Reporter.onEvent("pay_ali_sign_suc")
            pollingTask.success(orderId)
        } else {
            Reporter.onEvent("pay_ali_sign_fail")
            pollingTask.fail(orderId, -4)
        }
    }

    /**
     * Hands the callback from pay to the coroutine that runs aliPaySuspend.
     */
    @JvmField
    var payCallback: PayCallback? = null

    /**
     * Pays the order string through Alipay's PayTask; its "9000" counts only once the server's
     * order says paid, "6001" is the user's cancel, anything else a failure.
     */
    suspend fun aliPaySuspend(activity: Activity, formStr: String, payOrderId: String?) {
        // A null field means the callback was already taken, so the call returns without reporting
        // anything.
        val callback = payCallback ?: return
        payCallback = null
        // payV2 blocks until the cashier closes, so it runs on IO.
        val result = withContext(Dispatchers.IO) { PayTask(activity).payV2(formStr, true) }
        Logger.d("alipay PayTask result $result")
        when (result["resultStatus"]) {
            "9000" -> if (payOrderId != null && Request.payOrderStatus(payOrderId)?.isPaySuccess() == true) {
                Reporter.onEvent("pay_ali_suc")
                callback.onSuccess(payOrderId)
            } else {
                callback.onFail(-1, payOrderId = payOrderId)
            }
            "6001" -> callback.onFail(-2, payOrderId = payOrderId)
            else -> callback.onFail(-1, payOrderId = payOrderId)
        }
    }
}
