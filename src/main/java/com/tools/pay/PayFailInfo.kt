/*
 * Details of a failed purchase: the Sku, an error code and message, plus an optional server
 * message and order id.
 */
package com.tools.pay

import com.tools.pay.entity.Sku
import com.tools.pay.net.Message

data class PayFailInfo(
    val sku: Sku,
    val code: Int,
    val message: String,
    val serverMessage: Message? = null,
    val payOrderId:String? = null
)
