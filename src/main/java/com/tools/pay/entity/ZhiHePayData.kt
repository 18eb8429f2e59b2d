package com.tools.pay.entity

import ai.dordevik.anurasdk.output.B9.b

class ZhiHePayData {
    @b("payOrderId")
    var payOrderId: String = ""

    @b("zhwlClientId")
    var zhwlClientId: String = ""

    @b("zhwlClientSecret")
    var zhwlClientSecret: String = ""

    @b("zhwlComboId")
    var zhwlComboId: String = ""

    @b("mobile")
    var mobile: String = ""

    @b("syncUrl")
    var syncUrl: String = ""

    /**
     * Starts true, unlike the strings, which start empty rather than null.
     */
    @b("autoLaunch")
    var autoLaunch: Boolean = true
}
