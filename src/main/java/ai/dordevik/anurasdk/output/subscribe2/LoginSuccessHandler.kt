/*
 * Handles a finished login by showing the success toast, returning RESULT_OK to the caller and
 * closing the login activity.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.app.Activity
import android.widget.Toast
import com.base.subscribe.R
import com.base.subscribe.bean.UserInfo
import com.base.subscribe.module.login.ALiLoginActivity

class LoginSuccessHandler(
    private val activity: ALiLoginActivity
) : Function1<@ParameterName(name = "userInfo") UserInfo?, Unit> {
    override fun invoke(userInfo: UserInfo?) {
        Toast.makeText(activity, R.string.str_login_suc, Toast.LENGTH_SHORT).show()
        // The result is set before finish so that it is delivered to the caller; the userInfo
        // argument is never read, so null is handled the same way.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
