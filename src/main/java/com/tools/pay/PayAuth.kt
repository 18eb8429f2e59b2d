package com.tools.pay

import com.tools.pay.net.Request

/** Logs the user in on the pay server with a third-party auth code. */
internal object PayAuth {
    /**
     * type is the platform (0 WeChat, 1 Alipay). On success the user is queried again, so
     * isLogin and isVip follow the server.
     */
    suspend fun login(type: Int, authCode: String, customData: Map<String, Any?>?, listener: LoginListener?) {
        val response = Request.loginThirdPlatform(type, authCode, customData ?: emptyMap())
        if (response?.isSuccess() == true) {
            PaySdk.onLoginSuccess()
            listener?.onSuccess(PaySdk.queryUser())
        } else {
            listener?.onError(response?.message?.code ?: -1, response?.message?.messageInfo.orEmpty(),
                PaySdk.context.getString(R.string.pay_sdk_login_fail))
        }
    }
}
