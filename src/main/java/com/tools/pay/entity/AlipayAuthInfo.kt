package com.tools.pay.entity

import ai.dordevik.anurasdk.output.annotation.NamedField

/**
 * The annotation sits on the backing field; the key is authInfo.
 */
data class AlipayAuthInfo(
    @field:NamedField("authInfo")
    var authInfo: String? = null
)
