package com.tools.pay.platform

import com.tools.pay.net.Message

/** What a platform reports when a payment ends. */
interface PayCallback {
    fun onSuccess(payOrderId: String?)

    fun onFail(errorCode: Int, message: String? = null, serverMessage: Message? = null, payOrderId: String? = null)
}
