package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/** One subscription of the user: its channel, renewal state, next charge and amount in cents. */
class SubscribeInfo {
    @SerializedName("renewalStatus")
    var renewalStatus: Int? = null
    @SerializedName("payChannel")
    var payChannel: Int? = null
    @SerializedName("agreementId")
    var agreementId: String? = null
    @SerializedName("nextTime")
    var nextTime: Long? = null
    @SerializedName("amount")
    var amount: Long? = null

    val isRenewal: Boolean
        get() = renewalStatus == 1
}
