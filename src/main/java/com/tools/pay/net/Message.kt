/*
 * Holds a response's status: a code absent from the JSON stays 0, and isSuccess is true only for
 * 200.
 */
package com.tools.pay.net

import com.google.gson.annotations.SerializedName

class Message {
    @SerializedName("code")
    var code: Int = 0

    @SerializedName("messageInfo")
    var messageInfo: String? = null

    @SerializedName("serverTime")
    var serverTime: Long = 0

    override fun toString(): String =
        "Message(code=$code, messageInfo=$messageInfo, serverTime=$serverTime)"

    fun isSuccess(): Boolean = code == 200
}
