package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper

object SmsLoginClickListener : Function1<View, Unit> {

  override fun invoke(view: View) {
    val callback = PhoneLoginHelper.mPlCallback
    if (callback != null) {
      // The "sms_login" click is not forwarded to the callback.
    }
  }
}
