/*
 * Sends analytics events through SdkCore from the main process only, adding a zero payment amount
 * and a currency to the caller's parameters.
 */
package com.tools.pay

import ai.dordevik.anurasdk.output.report.Currency
import ai.dordevik.anurasdk.output.report.SdkCore

internal object Reporter {

    fun onEvent(eventKey:String, map: Map<String, Any>? = null){
        val params = HashMap<String, Any>()
        if (map != null) {
            params.putAll(map)
        }
        val currency = Currency.CNY
        val application = SdkCore.appContext
        // With no app context, or outside the main process, nothing is reported.
        if (application == null || !ProcessChecker.isMainProcess(application)) {
            return
        }
        val eventParams = HashMap<String, Any>(params)
        eventParams["paymentAmount"] = 0.0
        // currency is fixed at CNY, so paymentCurrency is always "CNY".
        when (currency) {
            Currency.CNY -> eventParams["paymentCurrency"] = "CNY"
            Currency.USD -> eventParams["paymentCurrency"] = "USD"
            else -> {}
        }
        SdkCore.reportEvent(eventKey, eventParams, false)
        // Each event is followed by a separate "xh_paid" event with no parameters.
        SdkCore.reportEvent("xh_paid", null, false)
    }

}
