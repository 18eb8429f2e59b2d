/*
 * Keeps the last channel-26 sku as JSON through PaySkuStore and later turns it into an order.
 * checkSignAndCreateOrder reads that sku back from the pay_conf preferences and goes on only with
 * a logged-in PaySdk and a signed channel-26 subscription. It reports one behaviour event for the
 * sign check and one for order creation, and stores any order id in EmptyStrings.EMPTY.
 */
package ai.dordevik.anurasdk.output.dvpay

import ai.dordevik.anurasdk.output.codec2.EmptyStrings
import ai.dordevik.anurasdk.output.codec2.PaySkuStore
import ai.dordevik.anurasdk.output.report.ReportHelper
import android.content.Context
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku

object DvPaySupport {

    val gson = com.google.gson.Gson()

    fun clearPayContext(payChannel: Int) {
        if (payChannel == 26) {
            PaySkuStore.saveLastPaySku(null)
        }
    }

    fun cacheDvPaySku(payChannel: Int, sku: Sku) {
        // The sku is cached when either the given channel or the sku's own channel is 26.
        if (payChannel != 26 && sku.payChannel != 26) return
        PaySkuStore.saveLastPaySku(gson.toJson(sku))
        sku.name
    }

    // Creates an order for the cached sku once the subscription is found to be signed.
    suspend fun checkSignAndCreateOrder(){
        // A missing context, a missing key or bad JSON all end as null, and the method then
        // returns before reporting anything.
        val sku = runCatching {
            PaySkuStore.application?.applicationContext?.let { context ->
                context.getSharedPreferences("pay_conf", Context.MODE_PRIVATE)
                    .getString("key_last_dv_pay_sku", null)
            }?.let { gson.fromJson(it, Sku::class.java) }
        }.onFailure { it.message }.getOrNull()
        sku?.name
        if (sku == null) return
        if (!PaySdk.isLogin()) return
        val subscribeInfo = PaySdk.querySubscribeInfo(26)
        // A null subscription info counts as unsigned.
        val isSign = subscribeInfo?.renewalStatus == 0x00000001 || subscribeInfo?.isRenewal == true
        val signTrackProps = mapOf("signed" to "$isSign")
        ReportHelper.reportBehavior("dv_pay_launcher_check_sign_behavior", signTrackProps)
        signTrackProps.toString()
        if (!isSign) return
        val currency = sku.currencyCode ?: return
        val orderResponse = PaySdk.createSkuPayOrder(
            sku.id,
            emptyMap(),
            currency
        )
        val orderId = orderResponse?.result?.payOrderId
        val orderTrackProps = mapOf("isSuccess" to "${!(orderId.isNullOrEmpty())}")
        ReportHelper.reportBehavior("dv_pay_launcher_create_order_behavior", orderTrackProps)
        orderTrackProps.toString()
        // An empty id is stored too, even though it was reported as isSuccess false.
        if (orderId != null) {
            EmptyStrings.EMPTY = orderId
        }
    }
}
