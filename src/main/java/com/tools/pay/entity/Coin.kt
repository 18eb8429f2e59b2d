package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

/**
 * Both counts are required constructor arguments with no defaults.
 */
data class Coin(
    @field:NamedField("totalCoin")
    var totalCoin: Long,
    @field:NamedField("todayCoin")
    var todayCoin: Long
)
