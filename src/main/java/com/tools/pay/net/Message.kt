package com.tools.pay.net

import ai.dordevik.anurasdk.output.B9.b

class Message {
    @b("code")
    var code: Int = 0

    @b("messageInfo")
    var messageInfo: String? = null

    @b("serverTime")
    var serverTime: Long = 0

    override fun toString(): String =
        "Message(code=$code, messageInfo=$messageInfo, serverTime=$serverTime)"

    val isSuccess: Boolean
        get() = code == 200
}
