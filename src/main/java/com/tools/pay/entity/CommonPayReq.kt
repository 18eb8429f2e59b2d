package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

/** An order the pay server made: Alipay's order string, or WeChat's pay or sign parameters. */
class CommonPayReq {
    @SerializedName("payOrderId")
    var payOrderId: String? = null
    @SerializedName("aliPayParams")
    var aliPayParams: String? = null
    @SerializedName("isOnlySign")
    var isOnlySign: Boolean = false
    @SerializedName("appId")
    var appId: String? = null
    @SerializedName("partnerId")
    var partnerId: String? = null
    @SerializedName("prepayId")
    var prepayId: String? = null
    @SerializedName("packageValue")
    var packageValue: String? = null
    @SerializedName("nonceStr")
    var nonceStr: String? = null
    @SerializedName("timeStamp")
    var timeStamp: String? = null
    @SerializedName("sign")
    var sign: String? = null
    @SerializedName("miniprogramUsername")
    var miniprogramUsername: String? = null
    @SerializedName("miniprogramPath")
    var miniprogramPath: String? = null
}
