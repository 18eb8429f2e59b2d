package com.callaren.phonelogin.data

/** The login server's request: the carrier token of a one-tap login, or a phone number and its SMS code. */
class OneKeyLoginRequestBean {
    var accessToken: String? = null
    var phoneNumber: String? = null
    var verifyCode: String? = null
}
