/*
 * Wraps a nullable flag Gson reads from the JSON key isBlack.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

class StrategyResult {
    @SerializedName("isBlack")
    var isBlack: Boolean? = null
}
