package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

class FunctionalPlanGroup {

    /**
     * Null until set; maps plan type keys to code strings.
     */
    @NamedField("planTypeToCodeMap")
    var planTypeToCodeMap: Map<String, String>? = null
}
