package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

/**
 * Ignores every input and always returns the same country code.
 */
object CountryCodeProvider : Function0<String> {
    override operator fun invoke(): String {
        // The params are read, but the result is always the "cn" code.
        PhoneLoginHelper.params
        return "cn"
    }
}
