package com.velsaren.monitor.pay

import ai.dordevik.anurasdk.output.Ea.i
import ai.dordevik.anurasdk.output.F8.j6
import ai.dordevik.anurasdk.output.Ta.a
import ai.dordevik.anurasdk.output.Ua.n
import androidx.annotation.Keep
import com.base.subscribe.InitListener

class PayManagerInitListener : InitListener {
    @Keep
    override fun isLogin(): Boolean {
        return super.isLogin()
    }

    @Keep
    override fun onPaidUserIdentified() {
        super.onPaidUserIdentified()
    }

    /**
     * Left empty, so no anti-fraud setup runs at init.
     */
    override fun initAntiFraud() {
    }

    override fun initOaId() {
        // Throws if j6.a was not set before this callback runs.
        val context =
            j6.a ?: throw IllegalStateException("call init first")
        a.e(context, i(2))
    }

    /**
     * Loaded promotion plans are ignored.
     */
    override fun onPromotionPlanLoaded(promotion: n) {
    }

    @Keep
    override fun isCheckVipByXHService(): Boolean {
        return super.isCheckVipByXHService()
    }
}
