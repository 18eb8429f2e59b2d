/*
 * Handles clicks on the one-key phone login page, with mode choosing the action. Mode 0 reports a
 * cancel and closes the login page. Mode 1 shows a privacy-policy dialog when the protocol is
 * displayed but not yet accepted. Any other mode opens the SMS note login activity. Every action
 * is skipped when isFastClick flags the click as a rapid repeat.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.codec2.isFastClick
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.R
import com.callaren.phonelogin.page.PlNoteLoginActivity

class OneKeyClickListener(private val host: LoginHost, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // The cast assumes a set plCallback is a LoginCallbackImpl. A null callback skips
                // the cancel report, but the page still closes.
                if (!v.isFastClick()) {
                    (PhoneLoginHelper.plCallback as LoginCallbackImpl?)?.onLoginCancel("one_key_login")
                    host.logInfo.authHelper.quitLoginPage()
                }
            }
            1 -> {
                if (!v.isFastClick()) {
                    if (PhoneLoginHelper.plCallback != null) {
                        // Nothing happens unless a callback is registered, the protocol is shown
                        // and oneKeyPrivacyState is false.
                        if (host.logInfo.isProtocolShow) {
                            if (!PhoneLoginHelper.oneKeyPrivacyState) {
                                // If no top activity is held, because the reference is null or
                                // cleared, a short toast from the application context appears
                                // instead of the dialog.
                                PhoneLoginHelper.topActivity?.get()?.let {
                                    PolicyDialog(it, OneKeyLoginCallback()).show()
                                } ?: Toast.makeText(
                                    PhoneLoginHelper.application,
                                    R.string.pl_str_login_before_read_privacy,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                }
            }
            else -> {
                if (!v.isFastClick()) {
                    host.logInfo.activity.let {
                        val intent = Intent(it, PlNoteLoginActivity::class.java)
                        intent.putExtra("open_type", "one_login_open")
                        it.startActivity(intent)
                    }
                }
            }
        }
    }
}
