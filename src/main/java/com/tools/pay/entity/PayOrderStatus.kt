/*
 * Gson model of a payment order's outcome. isPaySuccess and isSignSuccess check status and
 * signStatus against the companion constants.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class PayOrderStatus {
    // 1支付成功 2支付失败
    @SerializedName("status")
    var status: Int = 0
    // 签约状态 UNSIGN未签约 START签约中 NORMAL签约成功
    @SerializedName("signStatus")
    var signStatus: String? = null
    @SerializedName("skuPayOrderId")
    var skuPayOrderId: String? = null
    @SerializedName("userSignId")
    var userSignId: String? = null
    @SerializedName("agreementNo")
    var agreementNo: String? = null

    /**
     * 支付是否成功
     */
    fun isPaySuccess(): Boolean {
        // The default 0 matches neither constant, so a missing status reads as not paid.
        return status == PAY_ORDER_SUCCESS
    }

    /**
     * 签约是否成功
     */
    fun isSignSuccess(): Boolean {
        // A null or unknown signStatus returns false, and so do UNSIGN and START.
        return signStatus == SIGN_STATUS_NORMAL
    }

    companion object {
        const val PAY_ORDER_SUCCESS = 1
        const val PAY_ORDER_FAIL = 2

        const val SIGN_STATUS_UN_SIGN = "UNSIGN"
        const val SIGN_STATUS_START = "START"
        const val SIGN_STATUS_NORMAL = "NORMAL"
    }
}
