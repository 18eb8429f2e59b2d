/*
 * Gson model with a nullable qrCode string and a payOrderId that defaults to empty.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class DouGongPayData {
    @SerializedName("qrCode")
    var qrCode: String? = null

    @SerializedName("payOrderId")
    var payOrderId: String = ""
}
