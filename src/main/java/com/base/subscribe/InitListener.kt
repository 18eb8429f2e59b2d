package com.base.subscribe

import ai.dordevik.anurasdk.output.report.Counter

import androidx.annotation.Keep

@Keep
interface InitListener {
    fun onPromotionPlanLoaded(plan: Counter)

    fun initAntiFraud()

    fun initOaId()
    /**
     * 检查是否是VIP，是否走XH入口
     */
    @Keep
    fun isCheckVipByXHService() = true

    /**
     * By default this asks PaySdk, as UserManager.isLogin does (UserManager is not in the build yet).
     */
    @Keep
    fun isLogin(): Boolean {
        return com.tools.pay.PaySdk.isLogin()
    }
    @Keep
    fun onPaidUserIdentified(){}

}
