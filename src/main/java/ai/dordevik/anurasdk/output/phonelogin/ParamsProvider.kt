/*
 * Returns the version name from the helper's params each time it is invoked, through a shared
 * instance.
 */
package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper

class ParamsProvider : () -> String
{
    override fun invoke(): String = PhoneLoginHelper.params.versionName
    companion object {
        val instance = ParamsProvider()
    }
}
