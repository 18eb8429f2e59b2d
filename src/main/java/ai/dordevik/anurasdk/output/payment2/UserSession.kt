package ai.dordevik.anurasdk.output.payment2

import com.tools.pay.PaySdk
import kotlinx.coroutines.flow.MutableStateFlow

object UserSession {
    val userFlow = PaySdk.userFlow

    // 当前用户是否为 VIP，由 VipStatusCollector 更新
    val vipState = MutableStateFlow(false)

    /** 是否已登录（支付第三方平台用户 ID 非空即视为已登录） */
    fun isLoggedIn(): Boolean = userFlow.value?.paymentThirdPlatformUserId != null
}
