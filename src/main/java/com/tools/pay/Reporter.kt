package com.tools.pay

import ai.dordevik.anurasdk.output.Ua.p
import ai.dordevik.anurasdk.output.Ua.u
import ai.dordevik.anurasdk.output.Ua.z

internal object Reporter {

    fun onEvent(eventKey:String, map: Map<String, Any>? = null){
        // The caller's map is copied, so it is never modified here.
        val params = HashMap<String, Any>()
        if (map != null) {
            params.putAll(map)
        }
        val currency = u.CNY
        val application = z.e
        // The event is dropped entirely when this check fails.
        if (!p.j(application, null)) {
            return
        }
        val eventParams = p.u(params) ?: HashMap()
        // The amount is always 0.0, and currency is fixed at CNY.
        eventParams["paymentAmount"] = 0.0
        when (currency) {
            u.CNY -> eventParams["paymentCurrency"] = "CNY"
            u.USD -> eventParams["paymentCurrency"] = "USD"
            else -> {}
        }
        p.r(eventKey, System.currentTimeMillis(), eventParams)
        z.c("xh_paid", null, false)
    }

}
