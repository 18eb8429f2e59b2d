package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

/**
 * Supplies PhoneLoginHelper.params.versionCode, read again on each call.
 */
class ParamB3Getter : Function0<Int> {

    override fun invoke(): Int {
        return PhoneLoginHelper.params.versionCode
    }

    companion object {
        val instance = ParamB3Getter()
    }
}
