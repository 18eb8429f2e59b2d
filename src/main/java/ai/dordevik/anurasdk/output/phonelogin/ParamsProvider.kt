package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

class ParamsProvider : () -> Any?
{
    override fun invoke(): Any? = PhoneLoginHelper.params.config
    companion object {
        val instance = ParamsProvider()
    }
}
