/*
 * Action that logs the "pay_dv_suc" event and reports the PAY_SUCCESS step for the order id given
 * at construction.
 */
package com.tools.pay

import com.tools.pay.platform.DVPayPlatform
import com.tools.pay.platform.DVPayStep

internal class PaySuccessAction(private val orderId: String) : () -> Unit {

    override fun invoke() {
        Reporter.onEvent("pay_dv_suc")
        DVPayPlatform.reportStepWithDefaults(DVPayStep.PAY_SUCCESS, orderId)
    }
}
