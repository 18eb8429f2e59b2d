package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper

class SmsLoginClickAction :Function1<View,Unit>{

    override fun invoke(view: View) {
        if (PhoneLoginHelper.mPlCallback != null) {
            // The sms_login click needs no further handling here
        }
    }

    companion object {
        /**
         * One shared instance serves every click, since the action holds no state.
         */
        val instance = SmsLoginClickAction()
    }
}
