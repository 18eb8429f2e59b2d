package com.base.subscribe

import ai.dordevik.anurasdk.output.Ua.n

import androidx.annotation.Keep

@Keep
interface InitListener {
    fun onPromotionPlanLoaded(plan: n)

    fun initAntiFraud()

    fun initOaId()
    /**
     * 检查是否是VIP，是否走XH入口
     */
    @Keep
    fun isCheckVipByXHService() = true

    /**
     * By default this delegates to UserManager.
     */
    @Keep
    fun isLogin(): Boolean {
        return UserManager.isLogin()
    }
    @Keep
    fun onPaidUserIdentified(){}

}
