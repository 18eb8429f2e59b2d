/*
 * Maps each emitted User to a VIP flag in UserSession.vipState.
 */
package ai.dordevik.anurasdk.output.payment2

import com.tools.pay.entity.User
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集 SDK User 的会员状态，写入 UserSession.vipState
 */
object VipStatusCollector : FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        // A null user or a non-true isVip yields false.
        UserSession.vipState.emit(value?.isVip == true)
    }
}
