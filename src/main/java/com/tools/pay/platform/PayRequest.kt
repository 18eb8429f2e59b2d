package com.tools.pay.platform

import android.app.Activity
import com.tools.pay.entity.Sku

/** One payment asked of a platform. */
class PayRequest(val activity: Activity?, val sku: Sku, val customData: Map<String, Any?>?, val userName: String?)

/** One login asked of a platform; data carries what the platform needs beyond the activity. */
class LoginRequest(val activity: Activity? = null, wxAppId: String? = null, val data: Any? = wxAppId)

/** A platform whose order polling can be stopped. */
interface PayPollingController {
    fun stopPayPolling()
}
