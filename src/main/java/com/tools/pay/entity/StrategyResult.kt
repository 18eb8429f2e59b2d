package com.tools.pay.entity

import ai.dordevik.anurasdk.output.B9.b

class StrategyResult {
    /**
     * Stays null until assigned, so callers must treat null separately from false.
     */
    @b("isBlack")
    var isBlack: Boolean? = null
}
