/*
 * Opens an in-app web page from the login dialog. Action 0 shows the privacy policy URL and any
 * other value shows the user protocol URL, each titled by its localized string, with the context
 * and URLs read from the dialog at click time.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View

import com.base.subscribe.R
import com.base.subscribe.module.login.LoginAlterDialog
import com.base.subscribe.module.web.WebClientActivity

class LoginDialogClickListener(private val dialog: LoginAlterDialog, index: Int) :
    BaseClickListener() {

    private val action: Int = index
    override fun onClick(v: View) {
        when (action) {
            0 -> WebClientActivity.open(
                dialog.context,
                dialog.privacyPolicyUrl,
                dialog.context.getString(R.string.str_privacy_policy)
            )

            else -> {
                WebClientActivity.open(
                    dialog.context,
                    dialog.userProtocolUrl,
                    dialog.context.getString(
                        R.string.str_user_protocol
                    )
                )
            }
        }
    }
}
