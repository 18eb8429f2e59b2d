package ai.dordevik.anurasdk.output.payment2

/**
 * 持续收集 SDK User 变化并同步 VIP 状态
 */
object CollectVipStatusAction {
    suspend fun collectVipStatus() {
        // This suspends for as long as collection runs, so run it in its own coroutine.
        UserSession.userFlow.collect(VipStatusCollector)
    }
}
