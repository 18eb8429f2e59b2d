package com.callaren.phonelogin

import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import android.app.Activity
import android.content.Intent
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import org.json.JSONObject

/** The phone login: one-tap through the carrier SDK first, the SMS code page when no carrier token comes. */
object PhoneLoginHelper {
    /** The callback of the login in progress. */
    @JvmField
    var mPlCallback: LoginCallbackImpl? = null

    val plCallback: LoginCallbackImpl?
        get() = mPlCallback

    private var authHelper: PhoneNumberAuthHelper? = null

    fun setLoginCallBack(callback: LoginCallbackImpl?) {
        mPlCallback = callback
    }

    /** Asks the carrier SDK for a one-tap token; without one the SMS code page opens directly. */
    fun startOneKeyLogin(activity: Activity) {
        authHelper = PhoneNumberAuthHelper.getInstance(activity, object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
            }

            override fun onTokenFailed(ret: String) {
                val code = JSONObject(ret).optString("code")
                mPlCallback?.onLoginFailed("one_key_login", code, "-1", JSONObject(ret).optString("msg"))
                activity.startActivity(
                    Intent().setClassName(activity, "com.callaren.phonelogin.page.PlNoteLoginActivity")
                        .putExtra("open_type", "dire_open")
                )
            }
        }).apply { getLoginToken(activity, 5000) }
    }

    /** Closes the carrier's one-tap page, if one is open. */
    fun closeLoginPage() {
        authHelper?.quitLoginPage()
    }
}
