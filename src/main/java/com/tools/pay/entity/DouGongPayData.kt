package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

class DouGongPayData {
    @NamedField("qrCode")
    var qrCode: String? = null

    /**
     * payOrderId is non-null and starts empty, unlike qrCode.
     */
    @NamedField("payOrderId")
    var payOrderId: String = ""
}
