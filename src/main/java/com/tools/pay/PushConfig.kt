/*
 * Holds the push service key and secret, plus an optional handler for incoming messages.
 */
package com.tools.pay

data class PushConfig(
    val appKey: String,
    val messageSecret:String,
    val pushMessageHandler: PushMessageHandler? = null
)
