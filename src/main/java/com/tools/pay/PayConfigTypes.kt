package com.tools.pay

import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tools.pay.entity.SubscribeRecord

/** Which pay server the SDK talks to. */
sealed class Env
object SandBox : Env()
object Production : Env()

/** Hooks through which the app draws the SDK's loading, avatar and refund contact its own way. */
class UIBridge(
    val showLoading: ((Activity) -> Unit)? = null,
    val hideLoading: ((Activity) -> Unit)? = null,
    val wxHandler: WxHandler? = null,
    val loadAvatar: ((ImageView) -> Unit)? = null,
    val showRefundContact: ((Activity, SubscribeRecord) -> Unit)? = null,
)

/** How often an order is asked after: count queries, each after intervalProvider(index) ms. */
class PollConfig(val count: Int = 5, val intervalProvider: (Int) -> Long = { 2000L })

class PlatformPollConfig(val payChannel: Int, val payPollConfig: PollConfig? = null, val signPollConfig: PollConfig? = null)

/** The app's own handling of what WeChat sends back to the entry activity. */
interface WxHandler : IWXAPIEventHandler {
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler)
}
