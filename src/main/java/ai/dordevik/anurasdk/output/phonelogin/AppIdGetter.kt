package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

/**
 * Shared provider of PhoneLoginHelper.params.pkg, read again on each call.
 */
class AppIdGetter() : Function0<String> {

    override fun invoke(): String {
        return PhoneLoginHelper.params.pkg
    }

    companion object {
        val instance = AppIdGetter()
    }
}
