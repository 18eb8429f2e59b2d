package com.callaren.phonelogin.data

/** The login server's answer; code 200 is a success, messageInfo names a refusal. */
class OneKeyLoginResultBean(val message: Message?) {
    class Message(val code: Int, val messageInfo: String?)
}
