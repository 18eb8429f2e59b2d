package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

/**
 * Shared provider of PhoneLoginHelper.params.appId, read again on each call.
 */
class AppIdGetter() : Function0<Any?> {

    override fun invoke(): Any? {
        return PhoneLoginHelper.params.appId
    }

    companion object {
        val instance = AppIdGetter()
    }
}
