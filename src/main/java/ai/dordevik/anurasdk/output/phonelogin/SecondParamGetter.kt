package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

class SecondParamGetter() : Function0<Any?> {

    override fun invoke(): Any? {
        // Supplies PhoneLoginHelper.params.appKey, read again on each call.
        return PhoneLoginHelper.params.appKey
    }

    companion object {
        val instance = SecondParamGetter()
    }
}
