package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper

  /**
   * Holds no state, so one instance can serve every view.
   */
  object SmsLoginClickLambda : (View) -> Unit {
    override fun invoke(view: View) {
        if (PhoneLoginHelper.mPlCallback != null) {
          // the callback has nothing to do for this click
        }
    }
}
