/*
 * Gson model with a nullable h5PayUrl and a payOrderId defaulting to an empty string.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class EasyPayData {
    @SerializedName("h5PayUrl")
    var h5PayUrl: String? = null
    // 业务订单号
    @SerializedName("payOrderId")
    var payOrderId: String = ""
}
