/*
 * A click handler that reports an SMS login success, and does nothing when mPlCallback is null.
 * The clicked view is not used.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper

class SmsLoginClick : (View) -> Unit
{
    override fun invoke(view: View)
    {
        PhoneLoginHelper.mPlCallback?.onLoginSuccess("sms_login")
    }
    companion object {
        val instance = SmsLoginClick()
    }
}
