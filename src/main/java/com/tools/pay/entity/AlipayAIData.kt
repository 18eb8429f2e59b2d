package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

/**
 * payOrderId is non-null with an empty default, while normalUrl may be null.
 */
class AlipayAIData {
    @NamedField("normalUrl")
    var normalUrl: String? = null

    // 业务订单号
    @NamedField("payOrderId")
    var payOrderId: String = ""
}
