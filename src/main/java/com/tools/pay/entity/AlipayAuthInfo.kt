/*
 * Gson data class wrapping a single nullable authInfo string.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

data class AlipayAuthInfo(
    @field:SerializedName("authInfo")
    var authInfo: String? = null
)
