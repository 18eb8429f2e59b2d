package com.tools.pay

import com.tools.pay.entity.User

/** Told how a third-party authorisation goes. */
interface AuthListener {
    fun onStart() {}

    fun onError(code: Int, traceId: String, message: String)
}

/** Told of a login through a pay platform; success gives the user the server now holds. */
interface LoginListener : AuthListener {
    fun onSuccess(user: User?)
}

/** Told of the bare auth code a platform gave. */
interface AuthCodeListener : AuthListener {
    fun onSuccess(authCode: String)
}

/** Told when PaySdk.init has registered or found the user. */
interface InitListener {
    fun onInitComplete(isLogin: Boolean, user: User?)
}
