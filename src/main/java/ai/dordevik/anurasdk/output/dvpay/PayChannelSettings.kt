package ai.dordevik.anurasdk.output.dvpay

import ai.dordevik.anurasdk.output.report.ReportHelper
import com.base.subscribe.bean.ProductEntity
import com.tools.pay.net.Message
import com.tools.pay.platform.DVPayCallback
import com.tools.pay.platform.DVPayStep

/**
 * The subscription page's pay state: the DV pay step callback (registered once with the pay SDK),
 * the product and channel of a failed payment kept for a retry, and the sign page's timestamps.
 */
object PayChannelSettings {
    /** Whether [callback] is registered with the pay SDK. */
    @JvmField
    var registered = false

    @JvmField
    var selectedProduct: ProductEntity? = null

    @JvmField
    var savedChannel: Int? = null

    @JvmField
    var signPageOpenTime = 0L

    @JvmField
    var signReturnTime = 0L

    /** Reports how long the user stayed on the sign page and how the payment ended after it (the step branch of DeviceSupport). */
    @JvmField
    val callback = object : DVPayCallback {
        override fun onStep(step: DVPayStep, orderId: String?, message: Message?) {
            val currentTimeMillis = System.currentTimeMillis()
            when (step) {
                DVPayStep.SIGN_PAGE_OPEN -> {
                    signPageOpenTime = currentTimeMillis
                    signReturnTime = 0
                }
                DVPayStep.SIGN_RETURN -> {
                    val openTime = signPageOpenTime
                    if (openTime > 0) {
                        // Stay time in ms, clamped at 0 because currentTimeMillis can move backwards;
                        // opened at 1000 and returned at 4500 gives "3500".
                        val map = mapOf("time" to ((currentTimeMillis - openTime).coerceAtLeast(0)).toString())
                        ReportHelper.reportBehavior("dv_pay_alipay_stay", map)
                        map.toString()
                    }
                    signReturnTime = currentTimeMillis
                    // Clearing the open time makes a repeated SIGN_RETURN report nothing.
                    signPageOpenTime = 0
                }
                DVPayStep.ORDER_FAIL, DVPayStep.PAY_FAIL -> {
                    val returnTime = signReturnTime
                    if (returnTime > 0) {
                        val elapsed = (currentTimeMillis - returnTime).coerceAtLeast(0)
                        val failType = step.name
                        val time = elapsed.toString()
                        val extras = buildMap<String, String> {
                            put("time", time)
                            put("failType", failType)
                            // An empty order id is left out rather than sent as "".
                            if (!(orderId == null || orderId.length == 0)) {
                                put("payOrderId", orderId)
                            }
                            if (message != null) {
                                put("code", message.code.toString())
                                var messageInfo = message.messageInfo
                                if (messageInfo == null) {
                                    messageInfo = ""
                                }
                                put("messageInfo", messageInfo)
                            }
                        }
                        ReportHelper.reportBehavior("dv_pay_failed_behavior", extras)
                        extras.toString()
                        step.name
                        // Both stamps are reset so one sign-page return yields at most one fail or
                        // success report.
                        signPageOpenTime = 0
                        signReturnTime = 0
                    }
                }
                DVPayStep.PAY_SUCCESS -> {
                    val returnTime = signReturnTime
                    if (returnTime > 0) {
                        val elapsed = ((currentTimeMillis - returnTime)).coerceAtLeast(0)
                        val extras = buildMap<String, String> {
                            put("time", elapsed.toString())
                            if (!(orderId == null || orderId.length == 0)) {
                                put("payOrderId", orderId)
                            }
                        }
                        ReportHelper.reportBehavior("dv_pay_success_behavior", extras)
                        extras.toString()
                        // Same reset as the failure branch, so a later result without a new return is
                        // not reported.
                        signPageOpenTime = 0
                        signReturnTime = 0
                    }
                }
                else -> {
                }
            }
        }
    }
}
