/*
 * Gson-filled payment parameters whose string fields start as empty strings, so keys missing from
 * the JSON leave them empty rather than null.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class ZhiHePayData {
    @SerializedName("payOrderId")
    var payOrderId: String = ""

    @SerializedName("zhwlClientId")
    var zhwlClientId: String = ""

    @SerializedName("zhwlClientSecret")
    var zhwlClientSecret: String = ""

    @SerializedName("zhwlComboId")
    var zhwlComboId: String = ""

    @SerializedName("mobile")
    var mobile: String = ""

    @SerializedName("syncUrl")
    var syncUrl: String = ""

    /**
     * Stays true when the JSON omits this key.
     */
    @SerializedName("autoLaunch")
    var autoLaunch: Boolean = true
}
