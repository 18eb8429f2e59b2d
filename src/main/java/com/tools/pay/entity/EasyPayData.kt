package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

class EasyPayData {
    /**
     * payOrderId starts empty and is never null; h5PayUrl may be null.
     */
    @NamedField("h5PayUrl")
    var h5PayUrl: String? = null
    // 业务订单号
    @NamedField("payOrderId")
    var payOrderId: String = ""
}
