/*
 * Reports a one-key login success to the helper's shared callback. The cast throws if that
 * callback is not a LoginCallbackImpl.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import com.callaren.phonelogin.PhoneLoginHelper

class OneKeyLoginCallback : () -> Any?
{
    override fun invoke(): Any?
    {
        (PhoneLoginHelper.plCallback as LoginCallbackImpl).onLoginSuccess("one_key_login")
        return null
    }
}
