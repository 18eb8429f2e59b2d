/*
 * Gson-filled payment result holding a nullable QR code and sign URL, plus a non-null order id.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class ZanBeiPayData {
    @SerializedName("qrCode")
    var qrCode: String? = null

    @SerializedName("signUrl")
    var signUrl: String? = null

    @SerializedName("payOrderId")
    var payOrderId: String = ""
}
