package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

class DouyinPayData {
    // 订单Id
    @NamedField("payOrderId")
    var payOrderId: String? = ""
    @NamedField("appId")
    var appId: String? = ""
    @NamedField("partnerId")
    var partnerId: String? = ""
    @NamedField("prepayId")
    var prepayId: String? = ""
    @NamedField("nonceStr")
    var nonceStr: String? = ""
    @NamedField("timeStamp")
    var timeStamp: String? = ""
    @NamedField("sign")
    var sign: String? = ""
    /**
     * Wire key is extPackage. The field starts as "Sign=DYPay" rather than empty like the others.
     */
    @NamedField("extPackage")
    var packageValue: String? = "Sign=DYPay"
}
