package com.tools.pay.entity

import com.google.gson.annotations.SerializedName
import com.tools.pay.PaySdk

/** One paid order in the user's subscription records. */
class SubscribeRecord {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("appName")
    var appName: String? = null
    @SerializedName("channel")
    var channel: Int = -1
    @SerializedName("payOrderId")
    var payOrderId: String? = null
    @SerializedName("transactionId")
    var transactionId: String? = null
    @SerializedName("payTimeStr")
    var payTimeStr: String? = null
    @SerializedName("vipStartTimeStr")
    var vipStartTimeStr: String? = null
    @SerializedName("vipEndTimeStr")
    var vipEndTimeStr: String? = null
    @SerializedName("skuDays")
    var skuDays: Int = 0
    @SerializedName("vipExpireStatus")
    var vipExpireStatus: Int = 0
    @SerializedName("refundOrderStatus")
    var refundOrderStatus: Int = -1

    /** The name of the app the order was paid in ([channel]). */
    val channelStr: String
        get() = PaySdk.getPayChannelAppName(channel, true)
}
