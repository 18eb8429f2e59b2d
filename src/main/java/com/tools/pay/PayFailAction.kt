/*
 * Action that logs the "pay_dv_fail_loop" event and reports the PAY_FAIL step for the order id
 * given at construction.
 */
package com.tools.pay

import com.tools.pay.platform.DVPayPlatform
import com.tools.pay.platform.DVPayStep

internal class PayFailAction(private val orderId: String) : () -> Unit {

    override fun invoke() {
        Reporter.onEvent("pay_dv_fail_loop")
        DVPayPlatform.reportStepWithDefaults(DVPayStep.PAY_FAIL,orderId)
    }

}
