package com.tools.pay.entity

import ai.dordevik.anurasdk.output.B9.b

/**
 * qrCode and signUrl may stay null when the response omits them.
 */
class ZanBeiPayData {
    @b("qrCode")
    var qrCode: String? = null

    @b("signUrl")
    var signUrl: String? = null

    @b("payOrderId")
    var payOrderId: String = ""
}
