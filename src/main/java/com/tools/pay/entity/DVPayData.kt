package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

class DVPayData {
    /**
     * Both fields are nullable and start as null.
     */
    @field:NamedField("normalUrl")
    var normalUrl: String? = null
    @field:NamedField("payOrderId")
    var payOrderId: String? = null
}
