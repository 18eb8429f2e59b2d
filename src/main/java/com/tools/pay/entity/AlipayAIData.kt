/*
 * Gson model holding a nullable normalUrl and the business order id payOrderId.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class AlipayAIData {
    @SerializedName("normalUrl")
    var normalUrl: String? = null

    // 业务订单号
    @SerializedName("payOrderId")
    var payOrderId: String = ""
}
