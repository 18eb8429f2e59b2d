package com.callaren.phonelogin

import ai.dordevik.anurasdk.output.auth.LoginApi
import ai.dordevik.anurasdk.output.auth.PhoneLoginParams
import ai.dordevik.anurasdk.output.device3.SdkHelper
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import ai.dordevik.anurasdk.output.login.OneKeyLoginManager
import ai.dordevik.anurasdk.output.phonelogin.ActivityLifecycleListener
import ai.dordevik.anurasdk.output.phonelogin.HeaderInterceptor
import ai.dordevik.anurasdk.output.phonelogin.LoggingInterceptor
import ai.dordevik.anurasdk.output.i8.AppBootstrap
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.WindowManager
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.User
import com.tools.pay.platform.loginHonor
import com.tools.pay.platform.loginHuawei
import java.lang.ref.WeakReference
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The phone login: one-tap through the carrier SDK first, the SMS code page when no carrier token comes. */
object PhoneLoginHelper {
    /** The system property that points the login requests at another server (the stand-in on 127.0.0.1). */
    const val SERVER_PROPERTY = "login.server.url"

    lateinit var application: Application

    /** The app's package, version, channel and server key, given to [init]. */
    lateinit var params: PhoneLoginParams

    /** The login server's client, made by [init]. */
    var mRetrofit: LoginClient? = null

    /** The callback of the login in progress. */
    @JvmField
    var mPlCallback: LoginCallbackImpl? = null

    val plCallback: LoginCallbackImpl?
        get() = mPlCallback

    /** The login pages now open. */
    val mPages = mutableListOf<Activity>()

    /** The SMS page shows the "no SMS" layout instead of the phone and code pages. */
    var mNoSmsLogin = false

    /** Styles the app may give the phone and code pages (0: the layouts' own look). */
    var mPhoneStyleRes = 0
    var mVerifyStyleRes = 0

    /** Told when a request's loading shows and hides; none by default. */
    var mLoadDialogCallback: Any? = null

    /** Whether the SMS page's privacy box is ticked. */
    var smsPrivacyState = false

    /** Whether the carrier one-tap page's privacy box is ticked. */
    var oneKeyPrivacyState = false

    /** The login pages ask with a policy dialog before going on while their privacy box is unticked. */
    var mShowPrivateDialogForHuawei = false

    /** The carrier's one-tap page stays hidden: its failures do not open the SMS page. */
    var isHideOneKeyUI = false

    /** The carrier named by the one-tap SDK for the number it found. */
    var mCurrentCarrierName = ""

    /** Styles the app may give the policy dialogs (0: the layouts' own look). */
    var mLoginWarnDialogRes = 0
    var mConfirmDialogStyleRes = 0

    /** The third-party logins offered under the phone page: (platform, shown). */
    var mHuaweiBtnPair = Pair("huawei", false)
    var mHonorBtnPair = Pair("honor", false)
    var mAliBtnPair = Pair("alipay", false)
    var mWeiXinBtnPair = Pair("wechat", false)

    var isLogPrint = false

    /** The activity the login was started from. */
    var topActivity: WeakReference<Activity>? = null

    /** The login server's Retrofit and the [LoginApi] made from it. */
    class LoginClient(baseUrl: String) {
        private val retrofit = Retrofit.Builder().baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(HeaderInterceptor()).addInterceptor(LoggingInterceptor(AppBootstrap)).build())
            .addConverterFactory(GsonConverterFactory.create()).build()

        fun getService(): LoginApi = retrofit.create(LoginApi::class.java)
    }

    fun init(application: Application, params: PhoneLoginParams) {
        this.application = application
        this.params = params
        mRetrofit = LoginClient(System.getProperty(SERVER_PROPERTY) ?: "https://api.service.example")
        application.registerActivityLifecycleCallbacks(ActivityLifecycleListener())
    }

    /** The carrier SDK's own one-tap page. */
    fun isOneKeyLoginActivity(activity: Activity): Boolean =
        activity.javaClass.name == "com.mobile.auth.gatewayauth.LoginAuthActivity"

    /** Keeps the carrier's one-tap page out of sight and out of reach of taps while it works. */
    fun hideOneKeyActivity(activity: Activity) {
        activity.window.attributes = activity.window.attributes.apply {
            alpha = 0f
            flags = flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        }
    }

    fun setLoginCallBack(callback: LoginCallbackImpl?) {
        mPlCallback = callback
    }

    /** Asks the carrier SDK for a one-tap token; without one the SMS code page opens directly. */
    fun startOneKeyLogin(activity: Activity) {
        topActivity = WeakReference(activity)
        // The token listener is device3.SdkHelper's: a token logs in through the login server, a failure opens the SMS page.
        OneKeyLoginManager.authHelper = PhoneNumberAuthHelper.getInstance(activity, SdkHelper(8, activity)).apply { getLoginToken(activity, 5000) }
    }

    /** Closes the carrier's one-tap page and the SMS pages, if open. */
    fun closeLoginPage() {
        OneKeyLoginManager.authHelper?.quitLoginPage()
        mPages.toList().forEach { it.finish() }
    }

    /** A close of the login pages without a login ends the SMS login as cancelled. */
    fun closeUi(isSuccess: Boolean, activity: Activity) {
        if (!isSuccess) mPlCallback?.onLoginCancel("sms_login")
        activity.finish()
    }

    /** A third-party login through the pay SDK; its success ends the phone login as a login of [type]. */
    private fun thirdListener(type: String) = object : LoginListener {
        override fun onSuccess(user: User?) {
            mPlCallback?.onLoginSuccess(type)
        }

        override fun onError(code: Int, traceId: String, message: String) {
            mPlCallback?.onLoginFailed(type, code.toString(), traceId, message)
        }
    }

    fun aliLoginThird(context: Context) = PaySdk.loginAlipay(context as Activity, thirdListener("ali_login"))

    fun hwLoginThird(activity: Activity) = PaySdk.loginHuawei(activity, thirdListener("hw_login"))

    fun honorLoginThird() {
        PaySdk.loginHonor(topActivity?.get() ?: return, thirdListener("honor_login"))
    }

    /** WeChat login leaves the phone page: it closes, and the caller's WeChat login takes over. */
    fun wxFinishInputActivity(context: Context) {
        (context as? Activity)?.finish()
    }
}
