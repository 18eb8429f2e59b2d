/*
 * Returns PhoneLoginHelper.isLogPrint; Logger2 passes it to lazy, so there it runs once.
 */
package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

class LogEnabledGetter() : Function0<Boolean> {

    override fun invoke(): Boolean {
        return PhoneLoginHelper.isLogPrint
    }

    companion object {
        val instance = LogEnabledGetter()
    }
}
