/*
 * Implements the payment library's InitListener. isLogin, onPaidUserIdentified and
 * isCheckVipByXHService defer to the interface defaults and are marked @Keep, initAntiFraud and
 * onPromotionPlanLoaded do nothing, and initOaId hands the app context and an OaidHandler to
 * OaidReader.
 */
package com.velsaren.monitor.pay

import ai.dordevik.anurasdk.output.Ea.OaidHandler
import ai.dordevik.anurasdk.output.Ta.OaidReader
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.report.Counter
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
     * Left empty, so this callback does no anti-fraud setup.
     */
    override fun initAntiFraud() {
    }

    override fun initOaId() {
        // Throws if AppContextHolder2.appContext was not set before this callback runs.
        val context =
            AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        OaidReader.e(context, OaidHandler(2))
    }

    override fun onPromotionPlanLoaded(promotion: Counter) {
    }

    @Keep
    override fun isCheckVipByXHService(): Boolean {
        return super.isCheckVipByXHService()
    }
}
