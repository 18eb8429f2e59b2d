/*
 * Reads the SIM operator code through the TelephonyManager of PhoneLoginHelper's application and
 * returns "0" on any exception. One shared instance is exposed for callers.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.content.Context
import android.telephony.TelephonyManager
import com.callaren.phonelogin.PhoneLoginHelper
import kotlin.jvm.internal.Lambda

/**
 * 用于获取网络运营商
 *
 */
class SimOperatorProvider(arity: Int) : Lambda<String>(arity), () -> String {

    override fun invoke(): String {
        // 确保单例已初始化
        PhoneLoginHelper
        val telephonyManager =
            PhoneLoginHelper.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Exceptions from the telephony call yield "0" rather than propagating.
        return try {
            telephonyManager.simOperator
        } catch (e: Exception) {
            "0"
        }
    }

    companion object {
        /**
         * A shared, stateless zero-argument instance, so callers need not allocate their own.
         */
        @JvmField
        val instance = SimOperatorProvider(0)
    }
}
