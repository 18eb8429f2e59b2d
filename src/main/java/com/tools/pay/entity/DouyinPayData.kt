/*
 * Gson model of signed payment parameters: app, partner, prepay id, nonce, timestamp and sign,
 * each nullable and empty by default.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class DouyinPayData {
    // 订单Id
    @SerializedName("payOrderId")
    var payOrderId: String? = ""
    @SerializedName("appId")
    var appId: String? = ""
    @SerializedName("partnerId")
    var partnerId: String? = ""
    @SerializedName("prepayId")
    var prepayId: String? = ""
    @SerializedName("nonceStr")
    var nonceStr: String? = ""
    @SerializedName("timeStamp")
    var timeStamp: String? = ""
    @SerializedName("sign")
    var sign: String? = ""
    /**
     * Stays Sign=DYPay when the JSON has no extPackage key.
     */
    @SerializedName("extPackage")
    var packageValue: String? = "Sign=DYPay"
}
