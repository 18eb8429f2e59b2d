/*
 * Singleton holding the state of the carrier one-tap phone login, including a UI configuration
 * built once from string and drawable resources. startOneKeyLogin runs the server login call in a
 * main-thread coroutine and routes its result and any exception to handlers bound to the calling
 * activity. accelerateOneKeyLogin2 starts a background accelerate step when a cached token result
 * carries code 600024. It uses preGotNumState so that a started step is not launched again.
 * authPageShown, token, loginState and the helper fields are declared here but not read in this
 * object.
 */
package ai.dordevik.anurasdk.output.login

import ai.dordevik.anurasdk.output.auth.LoginApi
import ai.dordevik.anurasdk.output.auth.OneKeyLoginUiParam
import ai.dordevik.anurasdk.output.codec2.getString2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.phonelogin.accelerateLoginCoroutine
import ai.dordevik.anurasdk.output.phonelogin.ExceptionHandlerElement
import ai.dordevik.anurasdk.output.phonelogin.LoginUiConfigurator
import ai.dordevik.anurasdk.output.phonelogin.Logger2
import ai.dordevik.anurasdk.output.phonelogin.oneKeyLoginCoroutine
import ai.dordevik.anurasdk.output.phonelogin.OneKeyLoginResultHandler
import ai.dordevik.anurasdk.output.phonelogin.OneKeyUiConfig
import ai.dordevik.anurasdk.output.phonelogin.UiCallbackLambda
import ai.dordevik.anurasdk.output.phonelogin.deliverResult
import ai.dordevik.anurasdk.output.subscribe2.LambdaHolder
import android.app.Activity
import android.text.TextUtils
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.data.OneKeyLoginRequestBean
import com.callaren.phonelogin.data.OneKeyLoginResultBean
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

object OneKeyLoginManager {

    var carrierName: String? = null
    var sdkHelper: TokenResultListener? = null
    var authHelper: PhoneNumberAuthHelper? = null
    /** The carrier's one-tap page is up (its 600001 came); a failure then counts as the login's. */
    var authPageShown = false
    /** The carrier's access token of the last one-tap login. */
    var token: String? = null
    var loginSession: LoginUiConfigurator? = null

    var loginState = OneKeyLoginUiParam(-1)
    var loginInProgress = false

    val uiConfig: OneKeyUiConfig
    /**
     * 判断是否登录
     */
    var hasLogined = true

    //缓存预取号结果
    private const val STATE_GOT = 1
    /**
     * preGotNumState starts at 0. Either STATE_GOT or STATE_GETTING makes accelerateOneKeyLogin2
     * return early.
     */
    const val STATE_GETTING = 2
    var preGotNumState = 0
    /**
     * Serialized TokenRet JSON. While it is empty, accelerateOneKeyLogin2 returns without parsing.
     */
    var tokenJson = ""

    /**
     * Runs on first access to the object and loads drawables through PhoneLoginHelper.application,
     * so that must be available by then.
     */
    init {

        val userProtocolName = getString2(R.string.str_pl_str_protocol)
        val privacyProtocolName = getString2(R.string.str_pl_privacy_policy)
        val loginBtnText = getString2(R.string.str_pl_phone_one_key_login)
        val smsLoginContentText = getString2(R.string.str_pl_code_login_title)
        val icPlSmsLogin = R.drawable.ic_pl_sms_login
        val smsIcon = PhoneLoginHelper.application.resources.getDrawable(icPlSmsLogin)
        //Second Dialog
        val secondDialogTitleText = getString2(R.string.str_pl_verify_dialog_title)
        val secondDialogBtnDoneText = getString2(R.string.str_pl_one_key_login_agree)
        val plShapeSecondDialogCancelBg = R.drawable.pl_shape_second_dialog_cancel_bg
        val secondDialogBtnCancelBackground =
            PhoneLoginHelper.application.resources.getDrawable(plShapeSecondDialogCancelBg)
        val secondDialogBtnCancelText = getString2(R.string.str_pl_one_key_login_cancel)
        // Colors are given as hex strings and icons or backgrounds as resource names, except
        // smsIcon and the cancel-button background, which are passed as loaded drawables.
        uiConfig = OneKeyUiConfig().apply {
            phoneNumberColor = "#303233"
            phoneAuthColor = "#808080"
            selectedIconPath = "ic_one_key_login_selected"
            unselectedIconPath = "ic_one_key_login_unselect"
            this.userProtocolName = userProtocolName
            this.privacyProtocolName = privacyProtocolName
            protocolContentColor = "#808080"
            protocolColor = "#2782FF"
            loginBtnBackgroundPath = "shape_one_key_login_btn_normal"
            this.loginBtnText = loginBtnText
            loginBtnTextColor = "#FFFFFF"
            //================ 短信登录 ================
            this.smsLoginContentText = smsLoginContentText
            smsLoginContentColor = "#808080"
            this.smsIcon = smsIcon
            //================ 二次确认弹窗 ================
            this.secondDialogTitleText   = secondDialogTitleText
            secondDialogTitleColor       = "#000000"
            secondDialogContentColor     = "#000000"
            this.secondDialogBtnDoneText = secondDialogBtnDoneText
            secondDialogBtnDoneTextColor = "#FFFFFF"
            secondDialogBtnDoneBackgroundPath = "shape_second_dialog_done_btn"
            this.secondDialogBtnCancelBackground = secondDialogBtnCancelBackground
            this.secondDialogBtnCancelText      = secondDialogBtnCancelText
            secondDialogBtnCancelTextColor      = "#999999"
        }
    }

    fun startOneKeyLogin(activity: Activity, loginApi: LoginApi, bean: OneKeyLoginRequestBean) {
        // Each call creates a new MainScope, and this method never cancels it.
        val scope = MainScope()
        val main = Dispatchers.Main
        val actions = LambdaHolder<OneKeyLoginResultBean>()
        // One holder carries the network call, the success handler and the failure handler.
        // deliverResult and the ExceptionHandlerElement both receive this same holder.
        actions.block = { loginApi.oneKeyLoginCoroutine(bean) }
        actions.result = OneKeyLoginResultHandler(activity)
        actions.exception = UiCallbackLambda(2, activity)
        scope.launch(
            ExceptionHandlerElement(CoroutineExceptionHandler.Key, actions, 1),
            block = { deliverResult(main, actions) }
        )
    }

    fun accelerateOneKeyLogin2(isRefresh: Boolean) {
        try {
            // hasLogined starts true, so without isRefresh nothing is fetched until it is set to
            // false.
            if (hasLogined && !isRefresh) {
                Logger2.logDebug("PhoneLoginHelper", "accelerateOneKeyLogin isLogined")
                return
            }
            if (preGotNumState == STATE_GOT || preGotNumState == STATE_GETTING) {
                Logger2.logDebug("PhoneLoginHelper", "accelerateOneKeyLogin mHasPreGotNum = $preGotNumState")
                return
            }
            if (TextUtils.isEmpty(tokenJson)) {
                Logger2.logDebug("PhoneLoginHelper", "accelerateOneKeyLogin mTokenJson = null")
                return
            }
            // Any exception from parsing or from reading the code lands in the catch below, which
            // only logs it.
            val tokenRet = TokenRet.fromJson(tokenJson)
            if ("600024" == tokenRet.code) {
                // The state is set before the launch, so a second call made while the coroutine
                // runs returns at the earlier check. This object never resets it. Any other code
                // leaves the state at 0, so a later call parses tokenJson again.
                preGotNumState = STATE_GOT
                // The accelerate step runs on the IO dispatcher, so it stays off the main thread.
                MainScope().launch(Dispatchers.IO) { accelerateLoginCoroutine() }
            }
        } catch (e: Exception) {
            Logger2.logError("PhoneLoginHelper", "accelerateOneKeyLogin() catch Exception：" + e.message)
        }
    }
}
