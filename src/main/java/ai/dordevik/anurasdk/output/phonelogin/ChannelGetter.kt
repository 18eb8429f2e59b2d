package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

/**
 * Supplies PhoneLoginHelper.params.ch, read again on each call.
 */
class ChannelGetter() : Function0<String> {

    override fun invoke(): String {
        return PhoneLoginHelper.params.ch
    }

    companion object {
        val instance = ChannelGetter()
    }
}
