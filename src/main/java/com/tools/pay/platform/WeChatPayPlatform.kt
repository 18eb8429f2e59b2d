/*
 * Drives WeChat payment, contract signing and login through the WeChat open SDK, as a singleton
 * whose fields carry one pending flow from the outgoing request to the later response. pay asks
 * the server for an order, then sends either a plain payment request or, for sign-only orders, a
 * mini program or business webview request; login sends an auth request. handleWeChatResponse
 * receives the SDK's answers: payment and auth results go straight to the stored callback or
 * listener, while signing answers start server-side polling through startSignPolling and
 * checkSignResult. For signing, watchCallerActivity also watches activity lifecycles, so returning
 * to the app starts the same polling even when no answer arrives. Because startSignPolling takes
 * the callback out of its field, only the first of these triggers reports a result.
 */
package com.tools.pay.platform

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tools.pay.AuthCodeListener
import com.tools.pay.AuthListener
import com.tools.pay.delayedQueryUser
import com.tools.pay.LoginListener
import com.tools.pay.PayAuth
import com.tools.pay.PayUserManager
import com.tools.pay.PaySdk
import com.tools.pay.R
import com.tools.pay.Reporter
import com.tools.pay.entity.CommonPayReq
import com.tools.pay.entity.Sku
import com.tools.pay.net.Request
import com.tools.pay.net.isAlive
import com.tools.pay.utils.Logger
import java.lang.ref.SoftReference

object WeChatPayPlatform : IPlatform, PayPollingController {
    override val payChannel: Int
        get() = 0

    override fun init(context: Context) {
        super.init(context)
    }

    /**
     * Runs in the coroutine scope PayUserManager gives for the calling activity; callback hears
     * early failures here, and the real outcome later through handleWeChatResponse or sign
     * polling.
     */
    override fun pay(request: PayRequest, callback: PayCallback) {
        val callerActivity  = request.activity
        val scope = PayUserManager.scopeFor(callerActivity)
        scope.launch {
            // The user name sent with the order falls back to the logged-in user's nickName, then
            // bizId, and may end up null.
            val skuResp = Request.createSkuPayOrder(
                request.sku.id,
                request.customData,
                request.userName ?: PayUserManager.userFlow.value?.let { it.nickName ?: it.bizId }
            )
            // A null response or an empty appId ends in the last branch below, which fails with -3
            // and the server message if there is one.
            val resp = skuResp?.result as CommonPayReq?
            if (resp != null && !resp.appId.isNullOrEmpty()) {
                // The SDK handle is created and registered once, with the appId of whichever call
                // comes first (pay or startWeChatAuth), and is reused afterwards.
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(PaySdk.context, resp.appId, false).apply { registerApp(resp.appId) }
                }
                if (api?.isWXAppInstalled == true) {
                    // 开始支付前，取消现有的轮询任务
                    pollingTask.cancel()
                    // Both values are stored before any request is sent, because the answer comes
                    // back later through handleWeChatResponse or the lifecycle callbacks, which
                    // read them from these fields.
                    pendingCallback = callback
                    pendingPayOrderId = resp.payOrderId
                    // Sign-only orders run a contract flow whose outcome is confirmed by polling
                    // the server, not by WeChat's answer.
                    if (resp.isOnlySign) {
                        pendingPayOrderId = resp.payOrderId
                        val miniprogramUsername = resp.miniprogramUsername
                        val miniprogramPath = resp.miniprogramPath
                        if (!miniprogramUsername.isNullOrEmpty() && !miniprogramPath.isNullOrEmpty()) {
                            // 拉起微信小程序，用户授权签约
                            Logger.d("start sign by WXLaunchMiniProgram")
                            // Watching starts before the mini program opens, so both the caller's
                            // stop and its later resume are seen.
                            watchCallerActivity(callerActivity)
                            val req = WXLaunchMiniProgram.Req()
                            req.userName = resp.miniprogramUsername
                            req.path = resp.miniprogramPath
                            req.miniprogramType = 0
                            // failUnsentRequest also unregisters the lifecycle callbacks
                            // registered just above.
                            if (api?.sendReq(req) != true) failUnsentRequest()
                        } else {
                            val sign = resp.sign
                            if (sign.isNullOrEmpty()) {
                                Logger.d("sign param error, not WXLaunchMiniProgram or WXOpenBusinessWebview")
                                // With neither mini program fields nor a sign value, the flow
                                // fails with -99 without contacting WeChat.
                                pendingCallback?.onFail(-99, payOrderId = pendingPayOrderId)
                                pendingCallback = null
                                pendingPayOrderId = null
                            } else {
                                // 拉起微信 webview，用户授权签约
                                Logger.d("start sign by WXOpenBusinessWebview")
                                watchCallerActivity(callerActivity)
                                val req = WXOpenBusinessWebview.Req()
                                req.businessType = 12
                                // The server's sign is passed as pre_entrustweb_id; it was checked
                                // to be non-empty just above, so orEmpty never changes it here.
                                req.queryInfo = HashMap<String, String>().apply {
                                    put("pre_entrustweb_id", resp.sign.orEmpty())
                                }
                                if (api?.sendReq(req) != true) failUnsentRequest()
                            }
                        }
                    } else {
                        pendingPayOrderId = resp.payOrderId
                        // Ordinary payment: every PayReq field is copied unchanged from the
                        // server's order, no activity is watched, and the result arrives only as
                        // COMMAND_PAY_BY_WX.
                        val req = PayReq()
                        req.appId = resp.appId
                        req.partnerId = resp.partnerId
                        req.prepayId = resp.prepayId
                        req.packageValue = resp.packageValue
                        req.nonceStr = resp.nonceStr
                        req.timeStamp = resp.timeStamp
                        req.sign = resp.sign
                        if (api?.sendReq(req) != true) failUnsentRequest()
                    }
                    // Returning here skips the not-installed failure below, so that failure is
                    // reached only when WeChat is missing.
                    return@launch
                }
                // 未安装提前抛错
                callback.onFail(-10)
            } else {
                Reporter.onEvent("pay_wx_order_error")
                callback.onFail(-3, null, skuResp?.message)
            }
        }
    }

    /** WeChat refused the request, so no response will come: the pending flow fails now. */
    private fun failUnsentRequest() {
        // The lifecycle callbacks are dropped first, so a later return to the caller cannot start
        // polling for this failed flow.
        resetLifecycleCallbacks()
        pendingCallback?.onFail(-1, payOrderId = pendingPayOrderId)
        clearState()
    }

    /**
     * Callback of the payment or signing flow in progress; set by pay and nulled once its result
     * is delivered or handed to pollingTask.
     */
    var pendingCallback: PayCallback? = null
    // 待确认的支付订单号
    var pendingPayOrderId: String? = null
    /**
     * Shared by pay and login; see pay for how it is created.
     */
    var api: IWXAPI? = null
    /**
     * Receiver of the current login or auth-code flow; it is nulled once an outcome has been
     * reported to it.
     */
    var listener: AuthListener? = null
    override fun login(request: LoginRequest, loginListener: LoginListener?) {
        // Missing or non-String data gives an empty appId, which startWeChatAuth rejects with -99.
        val appId = request.data as? String ?: ""
        listener = loginListener
        startWeChatAuth(appId)
    }

    /**
     * The reply arrives as COMMAND_SENDAUTH in handleWeChatResponse, which tells a LoginListener
     * apart from an AuthCodeListener.
     */
    fun startWeChatAuth(appId: String) {
        if (appId.isEmpty()) {
            Logger.d("\u5fae\u4fe1appId\u4e0d\u80fd\u4e3a\u7a7a")
            listener?.onError(
                -99,
                "",
                PaySdk.context.getString(R.string.pay_sdk_wechat_param_fail)
            )
            listener = null
            return
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(PaySdk.context, appId, false).apply { registerApp(appId) }
        }
        if (api?.isWXAppInstalled == true) {
            listener?.onStart()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "pay_auth"
            api?.sendReq(req)
            return
        }
        listener?.onError(
            -10,
            "",
            PaySdk.context.getString(
                R.string.pay_sdk_failed_not_install,
                PaySdk.context.getString(R.string.pay_sdk_wx_app)
            )
        )
        listener = null
    }

    /**
     * Dispatches on baseReq.type; each branch reports to, and clears, only the state of its own
     * flow.
     */
    fun handleWeChatResponse(baseReq: BaseResp) {
        when (baseReq.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                if (baseReq is SendAuth.Resp) {
                    when (baseReq.errCode) {
                        BaseResp.ErrCode.ERR_OK -> {
                            val code = baseReq.code
                            val authListener = listener
                            // A LoginListener gets a full login done by PayAuth.login with the
                            // code in a new main-thread coroutine, and listener is nulled only
                            // after that call returns; an AuthCodeListener receives just the raw
                            // code.
                            if (authListener is LoginListener) {
                                MainScope().launch {
                                    PayAuth.login(
                                        0,
                                        code,
                                        null,
                                        listener as? LoginListener
                                    )
                                    listener = null
                                }
                            } else if (authListener is AuthCodeListener) {
                                authListener.onSuccess(code)
                                listener = null
                            }
                        }

                        BaseResp.ErrCode.ERR_USER_CANCEL -> {
                            listener?.onError(
                                -2,
                                "",
                                PaySdk.context.getString(R.string.pay_sdk_login_cancel)
                            )
                            listener = null
                        }

                        else -> {
                            // Any other error code is passed to the listener unchanged.
                            listener?.onError(
                                baseReq.errCode,
                                "",
                                PaySdk.context.getString(R.string.pay_sdk_login_fail)
                            )
                            listener = null
                        }
                    }
                }
            }

            ConstantsAPI.COMMAND_PAY_BY_WX -> {
                val pendPayOrderId = pendingPayOrderId
                when (baseReq.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        Reporter.onEvent("pay_wx_suc")
                        pendingCallback?.onSuccess(pendPayOrderId)
                    }

                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        Reporter.onEvent("pay_wx_cancel")
                        pendingCallback?.onFail(-2, payOrderId = pendPayOrderId)
                    }

                    else -> {
                        // Any other errCode reaches the callback as -1; the raw code appears only
                        // in the event name.
                        val code = baseReq.errCode
                        Reporter.onEvent("pay_wx_fail_$code")
                        pendingCallback?.onFail(-1, payOrderId = pendPayOrderId)
                    }
                }
                // Pay state is cleared whatever the outcome, so a duplicate answer finds no
                // callback and reports nothing.
                pendingCallback = null
                pendingPayOrderId = null
            }

            ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW -> {
                // 从 webview 授权返回后，通过服务端轮询确认签约结果
                val resp = baseReq as? WXOpenBusinessWebview.Resp
                Logger.d("WXOpenBusinessWebview resp resultInfo=${resp?.resultInfo}, start loopForSignResult")
                // Unregistering first stops a later resume of the caller from starting a second
                // polling run.
                resetLifecycleCallbacks()
                val payOrderId = pendingPayOrderId
                if (payOrderId != null) {
                    startSignPolling(payOrderId) {
                        clearState()
                    }
                } else {
                    Logger.d("pendingPayOrderId is null, ignore")
                    // With no order id, the callback fails with -1 and a null order id.
                    pendingCallback?.onFail(-1, payOrderId = pendingPayOrderId)
                    clearState()
                }
            }

            // Handled the same way as the webview branch; only the log lines differ.
            26, // WXOpenBusinessView
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM,
                -> {
                if (baseReq is WXLaunchMiniProgram.Resp) {
                    Logger.d("WXLaunchMiniProgram resp extMsg=${baseReq.extMsg}")
                }
                if (baseReq is WXOpenBusinessView.Resp) {
                    Logger.d("WXOpenBusinessView resp extMsg=${baseReq.extMsg}, businessType=${baseReq.businessType}")
                }
                // 从业务页返回后，通过服务端轮询确认签约结果
                Logger.d("handleResponse type=${baseReq.type}, start loopForSignResult")
                resetLifecycleCallbacks()
                val payOrderId = pendingPayOrderId
                if (payOrderId != null) {
                    startSignPolling(payOrderId) {
                        clearState()
                    }
                } else {
                    Logger.d("pendingPayOrderId is null, ignore")
                    pendingCallback?.onFail(-1, payOrderId = pendingPayOrderId)
                    clearState()
                }
            }

            else -> {

            }
        }
    }

    /**
     * The lifecycle callbacks compare class names, not instances, so any activity of the caller's
     * class counts as the caller.
     */
    var callerActivityName: String? = null

    /**
     * Held softly, so this reference alone does not keep the activity in memory; it is used only
     * for the loading dialog and the observer added after polling.
     */
    private var callerActivity: SoftReference<Activity>? = null
    /**
     * Set when polling ends after a watched return; while it is non-null, no further observer is
     * added.
     */
    var callerLifecycleObserver: LifecycleEventObserver? = null

    /**
     * Requires PaySdk.context to be the Application because of the cast at the end. A null
     * activity keeps the previously stored name and reference.
     */
    fun watchCallerActivity(activity: Activity?) {
        activity?.let {
            callerActivityName = activity.javaClass.name
            callerActivity = SoftReference(activity)
        }
        resetLifecycleCallbacks()
        // Becomes true once an activity of the caller's class stops; resumes before that are
        // ignored, so the caller's own resume before it leaves does not start polling.
        var stopped = false
        lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(resumeActivity: Activity) {
                if (stopped) {
                    val isWxEntry = resumeActivity.javaClass.name == RealWXEntryActivity::class.java.name
                    if (isWxEntry) {
                        Logger.d("WXEntryActivity resumed, finish WXEntryActivity. start loopForSignResult")
                        // The WX entry activity is finished so the user lands back on the caller.
                        resumeActivity.finish()
                    }
                    val isCallerActivity = resumeActivity.javaClass.name == callerActivityName
                    if (isCallerActivity) {
                        Logger.d("callerActivity resumed, start loopForSignResult")
                    }
                    if (isWxEntry || isCallerActivity) {
                        resetLifecycleCallbacks()
                        val payOrderId = pendingPayOrderId
                        if (payOrderId != null) {
                            // Unlike the response branches, onFinished here does not call
                            // clearState; it only adds an observer to the caller, and that
                            // observer removes itself at the caller's next ON_RESUME.
                            startSignPolling(payOrderId) {
                                val observerActivity = callerActivity?.get()
                                if (observerActivity != null
                                    && observerActivity is LifecycleOwner
                                    && callerLifecycleObserver == null
                                ) {
                                    // 轮询结束后，监听 callerActivity 的生命周期
                                    Logger.d("start observe callerActivity lifecycle.")
                                    callerLifecycleObserver = object : LifecycleEventObserver {
                                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                                            if (source == observerActivity && event == Lifecycle.Event.ON_RESUME) {
                                                observerActivity.lifecycle.removeObserver(this)
                                            }
                                        }
                                    }
                                    observerActivity.lifecycle.addObserver(callerLifecycleObserver!!)
                                }
                            }
                        } else {
                            Logger.d("pendingPayOrderId is null, ignore")
                            pendingCallback?.onFail(-1, payOrderId = pendingPayOrderId)
                            clearState()
                        }
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                if (activity.javaClass.name == callerActivityName) {
                    stopped = true
                }
            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {

            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }
        }
        (PaySdk.context as Application).registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Resets the fields of the payment or signing flow; listener and api are kept. The observer is
     * only dropped from this field, not removed from any lifecycle it was added to.
     */
    fun clearState() {
        callerLifecycleObserver = null
        pendingCallback = null
        callerActivity = null
        pendingPayOrderId = null
    }

    /**
     * One task shared by all flows: pay cancels it before starting a new one, and stopPayPolling
     * interrupts it.
     */
    val pollingTask = PayPollingTask()

    override fun stopPayPolling() {
        pollingTask.interrupt()
    }

    /**
     * 取出待回调的 callback 并启动签约结果轮询，结束后调用 onFinished
     */
    fun startSignPolling(payOrderId: String, onFinished: () -> Unit) {
        // The callback is taken out of pendingCallback so only this run can report it. A second
        // trigger, such as the WeChat answer followed by the caller's resume, finds null and just
        // calls onFinished.
        val callback = pendingCallback
        if (callback == null) {
            onFinished()
            return
        }
        pendingCallback = null
        // A LAZY job does not run until it is started, which is left to pollingTask along with the
        // callback. onFinished sits in finally, so it also runs when the job is cancelled.
        val job = MainScope().launch(start = CoroutineStart.LAZY) {
            try {
                checkSignResult(payOrderId)
            } finally {
                onFinished()
            }
        }
        pollingTask.start(callback, payOrderId, job)
    }

    /**
     * Shows loading on the caller if it is still alive, polls the server's order status, then
     * reports the outcome through pollingTask.
     */
    suspend fun checkSignResult(payOrderId: String) {
        var signResult = false
        val completeactivity = callerActivity?.get()
        if (completeactivity?.isAlive == true) {
            PaySdk.showLoading(completeactivity)
        }
        try {
            Logger.d("start check sign result")
            // 轮询节奏由 PayConfig.signPollConfig 提供
            val cfg = PaySdk.payConfig.signPollConfig(0)
            // Each attempt waits first and then queries. With count 3 there are at most three
            // queries, each after intervalProvider(0), (1) and (2); a count of 0 means no query at
            // all and a -4 failure.
            for (i in 0 until cfg.count) {
                delay(cfg.intervalProvider(i))
                Logger.d("loop check sign result, retry count $i")
                val resp = Request.payOrderStatus(payOrderId)
                if (resp?.isSignSuccess() == true) {
                    signResult = true
                    break
                }
            }
            Logger.d("loop finish, signResult = $signResult")
        } finally {
            // Runs even when polling is cancelled; if no caller activity is held, null is passed.
            PaySdk.hideLoading(completeactivity)
        }
        // A cancellation during delay or the query ends this function by exception, so neither the
        // event nor the result is reported then.
        val ret = if (signResult) {
            Reporter.onEvent("pay_wx_sign_suc")
            pollingTask.success(payOrderId)
        } else {
            Reporter.onEvent("pay_wx_sign_fail")
            pollingTask.fail(payOrderId, -4)
        }
        if (!ret) {
            // 轮询任务未处理结果时，另行在主线程处理
            MainScope().launch {
                delayedQueryUser()
            }
        }
    }

    /**
     * Delegates unchanged to the inherited default.
     */
    override suspend fun configureSkus(eat: Boolean, data: List<Sku>) {
        super.configureSkus(eat, data)
    }

}
