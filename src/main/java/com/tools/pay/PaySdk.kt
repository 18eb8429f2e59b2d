/*
 * Serves as the single entry object of the payment SDK. init or initContext must run first,
 * because context is lateinit and pay, login and the channel helpers read it. Payment and login
 * look up a platform by channel number in PlatformRegistry. Payment results come back through
 * PayResultCallback, ending in the caller's success lambda or in onPayFailed. User state is read
 * from PayUserManager's flow first and falls back to PayPrefs when the flow holds no user. Most
 * server queries are thin suspend wrappers over Request.
 */
package com.tools.pay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.tools.pay.entity.Sku
import com.tools.pay.net.Message
import com.tools.pay.net.Request
import com.tools.pay.platform.AlipayPlatform
import com.tools.pay.platform.DVPayCallback
import com.tools.pay.platform.DVPayPlatform
import com.tools.pay.platform.LoginRequest
import com.tools.pay.platform.PayPollingController
import com.tools.pay.platform.PayRequest
import com.tools.pay.platform.WeChatPayPlatform
import com.tools.pay.ui.SubInfoActivity
import com.tools.pay.ui.SubRecordActivity
import com.tools.pay.utils.Logger
import com.tools.pay.utils.ThreadPool
import kotlinx.coroutines.launch

/**
 * The object keeps a Context in a static field; init and initContext store the applicationContext
 * rather than the passed-in context.
 */
@SuppressLint("StaticFieldLeak")
object PaySdk {
    const val PAGE_PRIVACY = "privacy"
    const val PAGE_USER_AGREEMENT = "user_agreement"
    const val PAY_CHANNEL_ALI = 1
    const val PAY_CHANNEL_ALI_AI = 29
    const val PAY_CHANNEL_DOUYIN = 25
    const val PAY_CHANNEL_DOU_GONG = 12
    const val PAY_CHANNEL_DV_PAY = 26
    const val PAY_CHANNEL_EASY_PAY = 10
    const val PAY_CHANNEL_HONOR = 7
    const val PAY_CHANNEL_HUAWEI = 5
    const val PAY_CHANNEL_KUAI_QIAN = 15
    const val PAY_CHANNEL_MOBILE = 14
    const val PAY_CHANNEL_NONE = -1
    const val PAY_CHANNEL_WX = 0
    const val PAY_CHANNEL_XIAOMI = 8
    const val PAY_CHANNEL_ZAN_BEI = 18
    const val PAY_CHANNEL_ZHI_HE = 24
    /**
     * Result codes are 0 for success and negative for every failure kind; PayResultCallback maps
     * several of them to user-facing strings.
     */
    const val PAY_RESULT_NOT_INSTALL = -10
    const val PAY_RESULT_NOT_PHONE_LOGIN = -11
    const val PAY_RESULT_NOT_SIGN = -4
    const val PAY_RESULT_ORDER_ERROR = -3
    const val PAY_RESULT_OTHER_ERROR = -1
    const val PAY_RESULT_PARAM_ERROR = -99
    const val PAY_RESULT_QUERY_INTERRUPTED = -5
    const val PAY_RESULT_SUCCESS = 0
    const val PAY_RESULT_USER_CANCEL = -2
    const val REFUND_OPTION_REFUND_ONLY = 2
    const val REFUND_OPTION_UNSUBSCRIBE_ONLY = 1
    const val REFUND_OPTION_UNSUBSCRIBE_REFUND_BOTH = 3
    const val REQUEST_CODE_LOGIN = 61002
    const val REQUEST_CODE_PURCHASE = 61001
    const val SIGN_TYPE_PAY = 1
    const val SIGN_TYPE_SIGN_ONLY = 0
    const val SKU_TYPE_CONSUME = 3
    const val SKU_TYPE_DISPOSABLE = 1
    const val SKU_TYPE_SUBSCRIBE = 2

    /**
     * This is set only by init or initContext; reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
        private set

    fun setBusinessUserId(id: String?) {
        // updateBusinessUserId reports whether the id actually changed. Only then is login state
        // refreshed, asynchronously on the user manager's scope, and a failed refresh is just
        // logged.
        val is_changed = PayUserManager.updateBusinessUserId(id)
        if(!is_changed){
            return
        }
        Logger.d("businessUserId changed, re-register anonymous user")
        PayUserManager.coroutineScope.launch {
            val result = PayUserManager.refreshLoginState()
            if (!result) {
                Logger.d("refreshLoginState failed")
            }
        }
    }

    /**
     * This is the same flow instance PayResultCallback writes to, so the optimistic VIP update is
     * visible here immediately.
     */
    val userFlow = PayUserManager.userFlow

    /**
     * 内部id
     */
    val userId
        get() = userFlow.value?.id ?: PayPrefs.userId

    /**
     * This stays null until init. Each read of payConfig before then builds a fresh default
     * PayConfig, so nothing set on that default is kept.
     */
    private var _payConfig: PayConfig? = null
    val payConfig :PayConfig
    get(){
        return _payConfig?: PayConfig()
    }

    /**
     * Falls back to the device token when neither the flow nor the prefs holds a user id.
     */
    val paymentUserId get() = userId ?: deviceToken

    val deviceToken get() = PayUserManager.getDeviceToken2()

    /**
     * 是否登录
     */
    fun isLogin() = userFlow.value?.let { !it.paymentThirdPlatformUserId.isNullOrBlank() } ?: PayPrefs.isLogin

    /**
     * 是否是vip
     */
    fun isVip() = userFlow.value?.isVip ?: PayPrefs.isVip

    /**
     * 登录成功后调用
     */
    fun onLoginSuccess() {
        // Clears only the persisted need-login flag; the user flow is not touched.
        PayPrefs.needLogin = false
    }

    /**
     * 初始化
     */
    fun init(context: Context, payConfig: PayConfig, initListener: InitListener? = null) {
        // Only the application context is kept, so the object never holds a passed-in Activity.
        this.context = context.applicationContext
        Logger.enable = payConfig.logEnable
        this._payConfig = payConfig
        PlatformRegistry.register(context)
        //防止在多进程中重复初始化
        if (ProcessChecker.isMainProcess(context)) {
            PayUserManager.init(initListener)
        }
        // Push is set up whenever the config carries a pushConfig, in every process, unlike the
        // user manager above.
        payConfig.pushConfig?.let {
            PayPush.init(context, it.appKey, it.messageSecret, it.pushMessageHandler)
        }
    }

    /**
     * 初始化上下文
     */
    fun initContext(context: Context) {
        // Sets the context only; config, platforms and the user manager stay untouched, so
        // payConfig yields defaults until init runs.
        this.context = context.applicationContext
    }

    /**
     * 查询服务端的[Sku]数据
     * @param page 页面
     * @param getDefaultPage 是否获取默认设定页面的sku
     */
    suspend fun querySkus(
        page: String? = null,
        getDefaultPage: Boolean? = null,
        autoQueryThirdSku: Boolean = false
    ) = PayUserManager.querySkus(page, getDefaultPage, autoQueryThirdSku)

    /**
     * 为用户创建订单
     * 返回请求参数
     */
    suspend fun createSkuPayOrder(
        skuId: String, customData: Map<String, Any?>? = null, userName: String? = null
    ) = Request.createSkuPayOrder(skuId, customData, userName)

    /**
     * 将自定义数据存起来
     */
    fun setCustomData(productId: String, customData: Map<String, Any?>) {
        PayPrefs.saveCustomData(productId, customData)
    }

    /**
     * 获取自定义数据
     */
    fun getCustomData(productId: String) = PayPrefs.customDataOf(productId)

    suspend fun queryUser() = PayUserManager.queryUser()

    /**
     * 去支付
     * @param activity 当前页面
     * @param sku 商品
     * @param customData 自定义的数据
     * @param userName 用户名
     * @param paySuccess 我方处理支付成功
     * @param payFail 我方处理支付失败
     */
    fun pay(
        activity: Activity?,
        sku: Sku,
        customData: Map<String, Any?>? = null,
        userName: String? = null,
        paySuccess: (PaySuccessInfo) -> Unit,
        payFail: (PayFailInfo) -> Unit,
    ) {
        Logger.d("pay $sku")
        // The sku's channel picks the platform. An unregistered channel fails at once with
        // PAY_RESULT_OTHER_ERROR and the not-supported text, and no loading UI is shown.
        val payPlatform = PlatformRegistry.platformFor(sku.payChannel)
        if (payPlatform == null) {
            Logger.d("not support pay channel ${sku.payChannel}")
            val message = context.getString(R.string.pay_sdk_not_support)
            onPayFailed(activity, sku, PAY_RESULT_OTHER_ERROR, message, null, payFail)
            return
        }
        // Loading is shown before the platform takes over. PayResultCallback hides it on success,
        // and onPayFailed hides it on failure.
        showLoading(activity)
        payPlatform.pay(
            PayRequest(
                activity, sku, customData, userName
            ), PayResultCallback(activity, paySuccess, sku, payFail)
        )
    }

    /**
     * 去支付
     * @param activity 当前页面
     * @param sku 商品
     * @param customData 自定义的数据
     * @param userName 用户名
     * @param paySuccess 我方处理支付成功
     * @param payFail 我方处理支付失败
     */
    fun pay(
        activity: Activity?,
        sku: Sku,
        customData: Map<String, Any?>? = null,
        userName: String? = null,
        paySuccess: ((Sku) -> Unit)? = null,
        payFail: ((Sku, code: Int, message: String) -> Unit)? = null,
    ) {
        // A non-null lambda is always passed down; a null payFail here falls back to the default
        // dialog in onPayFailed.
        pay(
            activity,
            sku,
            customData,
            userName,
            { paySuccess?.invoke(it.sku) },
            {
                // Converts PayFailInfo back to the three-argument form, dropping serverMessage and
                // the order id.
                if (payFail != null) {
                    payFail.invoke(it.sku, it.code, it.message)
                } else {
                    // With no callback, onPayFailed shows a dialog on the activity; when the
                    // activity is null, the failure is only logged.
                    onPayFailed(activity, it.sku, it.code, it.message, null)
                }
            })
    }

    /**
     * 停止支付订单轮训
     * @param payChannel 为null时，停止所有支付方式的订单轮训
     */
    fun stopPayPolling(payChannel: Int? = null) {
        if (payChannel == null) {
            // A null channel means every registered platform. toList copies the values first, then
            // stops each platform that implements PayPollingController and skips the rest.
            PlatformRegistry.platforms.values.toList().filterIsInstance<PayPollingController>().forEach { it.stopPayPolling() }
        } else {
            // A channel that is not registered, or whose platform does not support polling, is
            // ignored.
            val platform = PlatformRegistry.platforms[payChannel]
            if (platform is PayPollingController) {
                platform.stopPayPolling()
            }
        }
    }

    /**
     * 支付失败
     */
    internal fun onPayFailed(
        activity: Activity?,
        sku: Sku,
        code: Int,
        message: String,
        serverMessage: Message?,
        callback: ((PayFailInfo) -> Unit)? = null,
        payOrderId: String? = null
    ) {
        Logger.d("pay onPayFailed $code $message")
        hideLoading(activity)
        // A callback takes over all reporting. Otherwise a message dialog with an OK button
        // appears on the activity, and with no activity nothing is shown.
        if (callback != null) {
            callback.invoke(PayFailInfo(sku, code, message, serverMessage, payOrderId))
        } else {
            activity?.let {
                MessageDialog(it).setMessage(message).setPositiveButton(it.getString(R.string.ok), null).show()
            }
        }
    }

    /**
     * 延长当前账号的vip时间
     * @param name 账号
     * @param pwd 密码
     */
    suspend fun addVipDay(name: String, pwd: String) = Request.verifyAccount(name, pwd)

    /**
     * 获取轮训状态
     */
    suspend fun queryPayOrderStatus(payOrderId: String) = Request.payOrderStatus(payOrderId)

    /**
     * 获取包配置
     */
    suspend fun queryPkgConfig() = Request.getPkgConfig()

    /**
     * 查询自己的订阅状态
     */
    @Deprecated("use querySubscribeInfoAll")
    suspend fun querySubscribeInfo(payChannel: Int? = null) = Request.getSubscribeInfo(payChannel)
    /**
     * Returns the list form that isOnSubscribe scans for any entry with isRenewal true.
     */
    suspend fun querySubscribeInfoAll(payChannel: Int?=null) = Request.getSubscribeInfoList(payChannel)

    /**
     * 查询我的订阅记录
     */
    suspend fun querySubscribeRecord() = Request.getSubscribeRecords()

    /**
     * 展示订阅信息页面
     */
    fun openSubscribeInfoPage(context: Context) {
        val intent = Intent(context, SubInfoActivity::class.java)
        intent.putExtra("SHOW_RECORD", true)
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws; the same rule applies in openSubscribeRecordPage.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 订阅记录页面
     */
    fun openSubscribeRecordPage(context: Context) {
        val intent = Intent(context, SubRecordActivity::class.java)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * 查询功能计划
     */
    @Deprecated("use queryFunctionalPlanGroup instead")
    suspend fun queryFunctionalPlan() = Request.getFunctionalPlan()

    /**
     * 获取功能计划分组
     */
    suspend fun queryFunctionalPlanGroup() = Request.getFunctionalPlanGroup()

    /**
     * 是否在订阅中
     */
    suspend fun isOnSubscribe() = querySubscribeInfoAll().any { it?.isRenewal == true }

    /**
     * 清空当前账号用户的vip状态
     */
    suspend fun clearVip() = Request.getVipStopTime()?.message?.isSuccess() == true

    /**
     * 取消订阅
     */
    @Deprecated("use cancelSubscribeBySubId instead")
    suspend fun cancelSubscribe(payChannel: Int = PAY_CHANNEL_ALI) =
        Request.unsubscribe(payChannel)

    /**
     * @param agreementId subscribeInfo中的subId字段
     */
    suspend fun cancelSubscribeBySubId(agreementId: Long) = Request.unsubscribeAgreement(agreementId)

    /**
     * 登录
     * @param payChannel 登录使用的支付渠道
     */
    fun login(request: LoginRequest, payChannel: Int, listener: LoginListener?) {
        // This uses the same lookup as pay. An unknown channel reports PAY_RESULT_PARAM_ERROR to
        // the listener, with an empty second argument and the localized not-supported text, and
        // nothing else happens.
        val platform = PlatformRegistry.platformFor(payChannel)
        if (platform == null) {
            Logger.d("not support login, payChannel=${payChannel}")
            listener?.onError(PAY_RESULT_PARAM_ERROR, "", context.getString(R.string.pay_sdk_not_support_login))
            return
        }
        platform.login(request, listener)
    }

    fun loginAlipay(activity: Activity, listener: LoginListener?) = login(LoginRequest(activity), PAY_CHANNEL_ALI, listener)

    /**
     * Only the app id is passed, by name, to LoginRequest.
     */
    fun loginWeChat(wxAppId: String, listener: LoginListener?) = login(LoginRequest(wxAppId = wxAppId), PAY_CHANNEL_WX, listener)

    /**
     * 获取授权码
     */
    fun getAlipayAuthCode(activity: Activity, listener: AuthCodeListener?) {
        // Calls the Alipay platform object directly instead of going through PlatformRegistry.
        AlipayPlatform.startLoginAuth(LoginRequest(activity), listener)
    }

    fun getWeChatAuthCode(wxAppId: String, listener: AuthCodeListener?) {
        // The listener is stored on the shared platform object before auth starts, so a second
        // call before the first finishes replaces the earlier listener.
        WeChatPayPlatform.listener = listener
        WeChatPayPlatform.startWeChatAuth(wxAppId)
    }

    /**
     * 退出登录
     */
    suspend fun logout() = PayUserManager.refreshLoginState()

    suspend fun unregister() = PayUserManager.unregisterDevice()

    /**
     * 清空本地保存的数据
     */
    fun clearAll() {
        // commit writes synchronously on the calling thread and removes every key in the prefs
        // file held by PayPrefs.prefs.
        PayPrefs.prefs.value.edit().clear().commit()
    }

    /**
     * 应用内退款
     * @param channel 退款对应的支付渠道
     * @param refundOptions 退款类型
     */
    suspend fun refund(payOrderId: String, channel: Int, refundOptions: Int = REFUND_OPTION_UNSUBSCRIBE_REFUND_BOTH) =
        Request.refundAndFeedback(payOrderId, channel, refundOptions)

    /**
     * Only the built-in dialog is cached here; a UI bridge supplied in the config replaces it
     * entirely.
     */
    private var loadingDialog: LoadingDialog? = null

    private fun showLoadingUi(activity: Activity) {
        val uiBridge = _payConfig?.uiBridge
        if(uiBridge?.showLoading != null){
            uiBridge.showLoading.invoke(activity)
        }else{
            // The dialog is created once and reused until hideLoadingUi clears it, so it stays
            // bound to the activity that first showed it.
            if (loadingDialog == null) loadingDialog = LoadingDialog(activity)
            loadingDialog?.show()
        }
    }

    /**
     * With no bridge hook, the cached dialog is dismissed and dropped, so the next show builds a
     * new one for the current activity.
     */
    private fun hideLoadingUi(activity: Activity) {
        val uiBridge = _payConfig?.uiBridge
        if(uiBridge?.hideLoading != null){
            uiBridge.hideLoading.invoke(activity)
        }else{
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }
    /**
     * A null activity means no loading UI at all. Otherwise the work goes through
     * ThreadPool.runOnUi, so callers such as PayResultCallback may invoke it from any thread;
     * hideLoading follows the same rule.
     */
    fun showLoading(activity: Activity?) {
        activity ?: return
        ThreadPool.runOnUi { showLoadingUi(activity) }
    }

    fun hideLoading(activity: Activity?) {
        activity ?: return
        ThreadPool.runOnUi { hideLoadingUi(activity) }
    }

    fun openAlipaySettingPage() {
        // runCatching swallows the failure when no app handles the scheme. NEW_TASK is needed
        // because the stored application context starts the activity.
        runCatching {
            val uri =
                Uri.parse("alipays://platformapi/startapp?appId=20000024") // 打开支付宝支付的Scheme
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = uri  // 打开目标页面的URI
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Aggregator channels return the Alipay app name only when useSubPayChannel is exactly true,
     * which is the default and what PayResultCallback uses. For example, PAY_CHANNEL_ZHI_HE with
     * false, or with null, gives the channel's own text. Unknown channels give an empty string.
     */
    fun getPayChannelAppName(payChannel: Int, useSubPayChannel: Boolean? = true) = when (payChannel) {
        PAY_CHANNEL_WX -> context.getString(R.string.pay_sdk_wx_pay)
        PAY_CHANNEL_ALI -> context.getString(R.string.pay_sdk_alipay_app)
        PAY_CHANNEL_HUAWEI -> context.getString(R.string.pay_sdk_huawei_pay)
        PAY_CHANNEL_HONOR -> context.getString(R.string.pay_sdk_honor_pay)
        PAY_CHANNEL_XIAOMI -> context.getString(R.string.pay_sdk_xiaomi_pay)
        PAY_CHANNEL_EASY_PAY -> if (useSubPayChannel == true) context.getString(R.string.pay_sdk_alipay_app) else context.getString(R.string.pay_sdk_easy_pay)
        PAY_CHANNEL_DOU_GONG -> if (useSubPayChannel == true) context.getString(R.string.pay_sdk_alipay_app) else context.getString(R.string.pay_sdk_dou_gong_pay)
        PAY_CHANNEL_KUAI_QIAN -> context.getString(R.string.pay_sdk_kuai_qian_pay)
        PAY_CHANNEL_ZAN_BEI -> if (useSubPayChannel == true) context.getString(R.string.pay_sdk_alipay_app) else context.getString(R.string.pay_sdk_zan_bei_pay)
        PAY_CHANNEL_ZHI_HE -> if (useSubPayChannel == true) context.getString(R.string.pay_sdk_alipay_app) else context.getString(R.string.pay_sdk_zhi_he_pay)
        PAY_CHANNEL_ALI_AI -> context.getString(R.string.pay_sdk_alipay_app)
        // DV Pay has no resource string, so the literal is returned.
        PAY_CHANNEL_DV_PAY -> if (useSubPayChannel == true) context.getString(R.string.pay_sdk_alipay_app) else "DV Pay"
        PAY_CHANNEL_DOUYIN -> context.getString(R.string.pay_sdk_douyin_pay)
        else -> ""
    }

    fun registerDVPayCallback(callback: DVPayCallback){
        // This is a single callback slot on the platform object: registering replaces any previous
        // callback, and unregister clears it.
        DVPayPlatform.dvPayCallback = callback
    }

    fun unregisterDVPayCallback(){
        DVPayPlatform.dvPayCallback = null
    }

    /**
     * 判断支付渠道对应的应用是否安装
     */
    fun isAppInstalled(payChannel: Int): Boolean {
        // Channels that pay through the same app map to the same package. Channels with no
        // mapping, such as PAY_CHANNEL_XIAOMI, PAY_CHANNEL_KUAI_QIAN or PAY_CHANNEL_MOBILE, return
        // false without querying the package manager.
        val pkName = when (payChannel) {
            PAY_CHANNEL_WX -> "com.tencent.mm"
            PAY_CHANNEL_ALI, PAY_CHANNEL_EASY_PAY, PAY_CHANNEL_ZHI_HE, PAY_CHANNEL_ZAN_BEI, PAY_CHANNEL_ALI_AI, PAY_CHANNEL_DOU_GONG, PAY_CHANNEL_DV_PAY -> "com.eg.android.AlipayGphone"
            PAY_CHANNEL_HUAWEI -> "com.huawei.hwid"
            PAY_CHANNEL_HONOR -> "com.hihonor.id"
            PAY_CHANNEL_DOUYIN -> "com.ss.android.ugc.aweme"
            else -> ""
        }
        if (pkName.isEmpty()) {
            return false
        }
        // A missing package throws NameNotFoundException, which is caught and turned into null, so
        // the method returns false.
        val packageInfo = try {
            context.packageManager.getPackageInfo(pkName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        return packageInfo != null
    }

}
