package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

/**
 * Supplies PhoneLoginHelper.params.channel, read again on each call.
 */
class ChannelGetter() : Function0<Any?> {

    override fun invoke(): Any? {
        return PhoneLoginHelper.params.channel
    }

    companion object {
        val instance = ChannelGetter()
    }
}
