/*
 * Returns a hash of PhoneLoginConstants.imei, computed again on every call; instance is one shared
 * object.
 */
package ai.dordevik.anurasdk.output.phonelogin

import com.tools.pay.AppUtils

class ConfigValueLambda : () -> String {
    override fun invoke(): String = AppUtils.hash(PhoneLoginConstants.imei)

    companion object {
        @JvmField
        val instance = ConfigValueLambda()
    }
}
