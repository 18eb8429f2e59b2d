package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

class SecondParamGetter() : Function0<String> {

    override fun invoke(): String {
        // Supplies PhoneLoginHelper.params.tk, read again on each call.
        return PhoneLoginHelper.params.tk
    }

    companion object {
        val instance = SecondParamGetter()
    }
}
