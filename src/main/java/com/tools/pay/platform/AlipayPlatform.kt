package com.tools.pay.platform

import ai.dordevik.anurasdk.output.config.DynamicConfig
import ai.dordevik.anurasdk.output.env.AppEnv
import ai.dordevik.anurasdk.output.log.EventLogger
import ai.dordevik.anurasdk.output.openauth.AuthBizType
import ai.dordevik.anurasdk.output.openauth.OpenAuthCallback
import ai.dordevik.anurasdk.output.openauth.OpenAuthExecutor
import ai.dordevik.anurasdk.output.openauth.ResultNotifier
import ai.dordevik.anurasdk.output.trace.TraceContext
import ai.dordevik.anurasdk.output.trace.TraceRegistry
import ai.dordevik.anurasdk.output.util.WalletUtils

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
import com.alipay.sdk.app.H5OpenAuthActivity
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

/**
 * A single shared instance, so pollingTask and payCallback are shared by every payment started
 * through it.
 */
object AlipayPlatform : IPlatform, PayPollingController {

    override val payChannel: Int
        get() = 1

    @JvmField
    val pollingTask = PayPollingTask()

    override fun login(request: LoginRequest, listener: LoginListener?) {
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
            // Only an explicit true in request.data adds halfScreenAuth; null or false leaves
            // authInfo unchanged.
            val updatedAuthInfo = if (request.data == true) {
                "$authInfo&halfScreenAuth=true"
            } else {
                authInfo
            }
            // The OpenAuth path is started from the launching coroutine's context, while
            // AuthTask.authV2 blocks and so runs on the IO dispatcher.
            if (updatedAuthInfo.contains("auth_type=PURE_OAUTH_SDK")) {
                startOpenAuth(activity, updatedAuthInfo, listener)
            } else {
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
            // Any earlier sign polling is cancelled before this order branches, so an older poll
            // cannot report into this payment.
            pollingTask.cancel()
            if (aliPayReq.isOnlySign) {
                if (!PaySdk.isAppInstalled(1)) {
                    callback.onFail(-10)
                    return@launch
                }
                openSignPage(activity, aliPayReq.payOrderId, formStr, callback)
                return@launch
            }
            // There is one slot for the callback, so a later pay() replaces the callback of an
            // unfinished one.
            payCallback = callback
            PayUserManager.scopeFor(activity).launch {
                aliPaySuspend(activity, formStr, aliPayReq.payOrderId)
            }
        }
    }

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
        val resultAction = "${activity.packageName}_alipay_result"
        val executor = OpenAuthExecutor(activity)
        val bizType = AuthBizType.AccountAuth
        val params = mapOf("url" to "https://authweb.alipay.com/auth?$authInfo")
        val callback = OpenAuthCallback { code, msg, bundle ->
            onOpenAuthResult(listener, activity, code, msg, bundle)
        }
        val taskActivity = executor.activity
        val trace = TraceContext(taskActivity, params.toString(), "oa-$bizType")
        executor.callback = callback
        // A busy executor is answered with code 4000, and control falls through to the trace
        // upload at the end.
        if (executor.isRunning) {
            executor.handler.post(ResultNotifier(executor, 4000, "\u8be5 OpenAuthTask \u5df2\u5728\u6267\u884c"))
        } else {
            executor.isRunning = true
            val now = SystemClock.elapsedRealtime()
            // Reject a second request within 3 seconds of the previous one
            if (now - OpenAuthExecutor.lastExecuteTime <= 3000L) {
                executor.handler.post(ResultNotifier(executor, 5000, "3s \u5185\u91cd\u590d\u652f\u4ed8"))
            } else {
                // Only an accepted request moves the timestamp; a rejected one does not extend the
                // 3-second window. Because the test is <=, a request exactly 3000 ms later is
                // still rejected.
                OpenAuthExecutor.lastExecuteTime = now
                AppEnv.setBizTag("")
                val notifyName = WalletUtils.randomString(32)
                val query = HashMap<String, String>(params)
                query["mqpPkgName"] = executor.activity.packageName
                query["mqpScene"] = "sdk"
                DynamicConfig.getInstance().walletList
                DynamicConfig.getInstance()
                val wallet = WalletUtils.findWallet(trace, executor.activity, AppEnv.walletPackages)
                // No usable wallet app: fall back to the H5 auth page
                if (wallet == null || wallet.isInvalid() || (wallet.packageInfo as PackageInfo).versionCode < 122) {
                    // The H5 page replies through the "<package>_alipay_result" scheme and the
                    // notify name, and the scene changes from "sdk" to "landing".
                    query["mqpScheme"] = resultAction
                    query["mqpNotifyName"] = notifyName
                    query["mqpScene"] = "landing"
                    val scheme = OpenAuthExecutor.buildScheme(bizType, query)
                    val intent = Intent(executor.activity, H5OpenAuthActivity::class.java)
                    intent.putExtra("url", "https://render.alipay.com/p/s/i?scheme=" + Uri.encode(scheme))
                    TraceRegistry.attach(trace, intent)
                    executor.activity.startActivity(intent)
                    return
                }
                val scheme: String?
                try {
                    // A failure to attach location info is only logged; the scheme is then built
                    // without mqpLoc.
                    try {
                        val loc = TraceContext.getLocInfo(trace)
                        loc["ts_scheme"] = SystemClock.elapsedRealtime().toString()
                        query["mqpLoc"] = JSONObject(loc as Map<*, *>).toString()
                    } catch (e: Throwable) {
                        EventLogger.logException(trace, "biz", "OpenAuthLocEx", e)
                    }
                    scheme = OpenAuthExecutor.buildScheme(bizType, query)
                } catch (e: Throwable) {
                    executor.handler.post(ResultNotifier(executor, 4000, "\u4e1a\u52a1\u53c2\u6570\u9519\u8bef"))
                    EventLogger.upload(trace, taskActivity, "", trace.traceId)
                    return
                }
                // The callback is stored under the random 32-character name before the wallet is
                // launched, so the reply can be matched back to it.
                OpenAuthExecutor.pendingCallbacks[notifyName] = executor.callback
                val payload: String? = try {
                    executor.buildPayload(now, notifyName, bizType, scheme)
                } catch (e: JSONException) {
                    EventLogger.logException(trace, "biz", "JSONEx", e)
                    null
                }
                // This also covers the null returned when building the payload throws
                // JSONException.
                if (TextUtils.isEmpty(payload)) {
                    executor.handler.post(ResultNotifier(executor, 4000, "\u53c2\u6570\u9519\u8bef"))
                    EventLogger.upload(trace, taskActivity, "", trace.traceId)
                    return
                }
                val uri = Uri.Builder().scheme("alipays").authority("platformapi").path("startapp")
                    .appendQueryParameter("appId", "20001129").appendQueryParameter("payload", payload).build()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The intent is pinned to the wallet package found above, not to any handler of
                // the alipays scheme.
                intent.setPackage((wallet.packageInfo as PackageInfo).packageName)
                try {
                    EventLogger.logEvent(trace, "biz", "PgOpenStarting", "$now")
                    TraceRegistry.intentContexts
                    if (!TextUtils.isEmpty(notifyName)) {
                        TraceRegistry.notifyContexts[notifyName] = trace
                    }
                    executor.activity.startActivity(intent)
                } catch (e: Throwable) {
                    EventLogger.logException(trace, "biz", "StartWalletEx", e)
                }
                return
            }
        }
        EventLogger.upload(trace, taskActivity, "", trace.traceId)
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
            // "9000" counts as success only when resultCode is "200" and an auth code is present.
            // "6001" maps to -2 (cancel). Any other status is reported as its numeric value, or -1
            // if it is not a number.
            when (authResult.resultStatus) {
                "9000" -> {
                    if (authResult.resultCode == "200" && authCode.isNotEmpty()) {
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
        // An absent auth_code is passed on as an empty string.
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
        // The job is lazy, so it is handed to pollingTask before any polling code runs, and it
        // does nothing until started.
        val job = scope.launch(start = CoroutineStart.LAZY) {
            try {
                // Polling begins only after withNextResumedAfterStopped returns for this activity.
                withNextResumedAfterStopped(activity) { }
                pollSignStatus(orderId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                pollingTask.fail(orderId, -4)
            }
        }
        pollingTask.start(callback, orderId, job)

        // A form string that is already an alipays platformapi URL is opened as is; otherwise it
        // is URL-encoded into sign_params.
        val url = if (formStr.startsWith("alipays://platformapi/")) {
            formStr
        } else {
            "alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=${Uri.encode(formStr)}"
        }
        Logger.d("open alipay sign page\n$url")
        try {
            val intent = Intent(Intent.ACTION_VIEW, url.toUri()).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
            // required here.
            PaySdk.context.startActivity(intent)
        } catch (e: Exception) {
            // When no app can open the URL, the failure is -1 and the caller is notified.
            pollingTask.fail(orderId, -1, notifyCaller = true)
        }
    }

    suspend fun pollSignStatus(orderId: String?) {
        val deferred = "next resume happen, start check sign result"
        Logger.d(deferred)
        val pollConfig = PaySdk.payConfig.signPollConfig(1)
        var result = false
        // Each check waits first, including the first one. For example, a count of 3 with
        // intervals of 2000 ms gives at most 3 checks at about 2, 4 and 6 seconds. A count of 0
        // makes no request and reports failure -4.
        for (index in 0 until pollConfig.count) {
            delay(pollConfig.intervalProvider(index).toLong())
            Logger.d("loop check sign result, retry count $index")
            // Without an order id, the result depends only on the first subscription's isRenewal;
            // an empty list counts as not signed.
            result = if (!orderId.isNullOrEmpty()) {
                Request.payOrderStatus(orderId)?.isSignSuccess == true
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

    @JvmField
    var payCallback: PayCallback? = null
}
