package com.tools.pay

import com.google.gson.annotations.SerializedName
import com.tools.pay.net.Message

/** The envelope every pay-server answer shares: its message says whether the call succeeded. */
open class ApiResult {
    @SerializedName("message")
    var message: Message? = null

    fun isSuccess(): Boolean = message?.isSuccess() ?: false
}
