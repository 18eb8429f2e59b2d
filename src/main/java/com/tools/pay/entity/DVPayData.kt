/*
 * Gson model with a normalUrl and a payOrderId, both nullable and null by default.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class DVPayData {
    @field:SerializedName("normalUrl")
    var normalUrl: String? = null
    @field:SerializedName("payOrderId")
    var payOrderId: String? = null
}
