/*
 * Polls the payment SDK for the order status keyed by EmptyStrings.EMPTY, clearing that key and
 * the saved SKU once payment succeeds.
 */
package ai.dordevik.anurasdk.output.payment2

import ai.dordevik.anurasdk.output.codec2.EmptyStrings
import ai.dordevik.anurasdk.output.codec2.PaySkuStore
import com.tools.pay.PaySdk
import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * 订单状态轮询工具
 *
 * 轮询策略：最多查询 5 次，前 2 次间隔 2s，之后间隔 3s
 */
object OrderStatusPoller {
    /**
     * 轮询订单状态。成功时返回 true 并清理订单号与 SKU 缓存；无订单号或次数用尽时返回 false。
     */
    suspend fun poll(): Boolean {
        // With an empty key there is nothing to poll, so no query is sent.
        if (EmptyStrings.EMPTY.isEmpty()) return false
        var attempt = 0
        while (true) {
            val status = PaySdk.queryPayOrderStatus(EmptyStrings.EMPTY)
            if (status != null && status.isPaySuccess()) {
                // 支付成功，清理 SKU 缓存
                PaySkuStore.saveLastPaySku(null)
                EmptyStrings.EMPTY = ""
                return true
            }
            // Counts queries, and the fifth failure returns false, so the waits run 2s, 2s, 3s,
            // 3s, about 10s in all.
            if (++attempt >= 5) return false
            val delayMs = if (attempt < 3) 2_000 else 3_000
            delay(delayMs.toDuration(DurationUnit.MILLISECONDS))
        }
    }
}
