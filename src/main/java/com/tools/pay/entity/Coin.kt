/*
 * Gson data class with two Long coin counts, totalCoin and todayCoin.
 */
package com.tools.pay.entity

import com.google.gson.annotations.SerializedName

data class Coin(
    @field:SerializedName("totalCoin")
    var totalCoin: Long,
    @field:SerializedName("todayCoin")
    var todayCoin: Long
)
