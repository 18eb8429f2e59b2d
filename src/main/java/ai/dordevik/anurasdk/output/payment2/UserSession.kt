package ai.dordevik.anurasdk.output.payment2

import ai.dordevik.anurasdk.output.adapters2.DynamicAdapter
import ai.dordevik.anurasdk.output.events.EventTracker
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import android.app.Activity
import com.callaren.phonelogin.PhoneLoginHelper
import com.tools.pay.PaySdk
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import kotlinx.coroutines.flow.MutableStateFlow

object UserSession {
    val userFlow = PaySdk.userFlow

    // 当前用户是否为 VIP，由 VipStatusCollector 更新
    val vipState = MutableStateFlow(false)

    /** Whether the face analysis may be used without VIP: a trial with measurements left (MeasureLimitManager). */
    val usableAnalyticsEnabled: Boolean get() = MeasureLimitManager.isTrialLimitReached()

    /** 是否已登录（支付第三方平台用户 ID 非空即视为已登录） */
    fun isLoggedIn(): Boolean = userFlow.value?.paymentThirdPlatformUserId != null

    /** 拉起一键登录 */
    fun loginWithOneKey(activity: Activity, tracker: EventTracker?, adapter: DynamicAdapter? = null) {
        // The callback is set before login starts so that the login result reaches it.
        PhoneLoginHelper.setLoginCallBack(LoginCallbackImpl(tracker, adapter))
        PhoneLoginHelper.startOneKeyLogin(activity)
    }
}
