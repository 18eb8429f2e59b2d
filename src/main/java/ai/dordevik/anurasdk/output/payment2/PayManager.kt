/*
 * Groups payment SDK calls: parallel product preloading for two pages, lookups of plan codes and
 * package ext, and conflated event flows.
 */
package ai.dordevik.anurasdk.output.payment2

import com.base.subscribe.PaySdkManager
import com.tools.pay.PaySdk
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import java.util.Objects

/**
 * 支付 SDK 管理器
 */
object PayManager {
    val deviceFlow: Flow<Any?> = Channel<Any?>(Channel.CONFLATED).receiveAsFlow()

    /**
     * CONFLATED keeps only the newest unreceived value, so a send overwrites one not yet
     * collected, and receiveAsFlow hands each value to just one collector.
     */
    val eventChannel = Channel<Any>(Channel.CONFLATED)
    val eventFlow: Flow<Any> = eventChannel.receiveAsFlow()

    // 并行预加载两个页面的商品，异常时忽略
    suspend fun preloadProducts() {
        try {
            // coroutineScope waits for both loads, and if one throws, the other is cancelled and
            // the exception reaches the catch below.
            coroutineScope {
                val p1 = async {
                    PaySdkManager.perLoadProduct("page1", listOf(1, 0, 26))
                }
                val p2 = async {
                    PaySdkManager.perLoadProduct("page2", listOf(1, 0, 26))
                }
                val skip1 = p1.await()
                val skip2 = p2.await()
                Objects.toString(skip1)
                Objects.toString(skip2)
            }
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * 查询功能套餐组中套餐类型到编码的映射，查询不到时返回空映射。
     */
    suspend fun fetchPlanCodes(): Map<String, String> =
        PaySdk.queryFunctionalPlanGroup()?.planTypeToCodeMap ?: emptyMap()

    /**
     * 查询包配置的 ext，查询不到时返回 null。
     */
    suspend fun fetchPkgExt(): String? = PaySdk.queryPkgConfig()?.ext
}
