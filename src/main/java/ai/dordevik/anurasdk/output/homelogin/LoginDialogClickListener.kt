package ai.dordevik.anurasdk.output.homelogin

import ai.dordevik.anurasdk.output.callbacks2.SwitchSupplier
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.LoginLauncher
import android.view.View

/**
 * The home login dialog's buttons, by action: 0 "known" and 2 cancel close it; 1 binds a phone: the
 * phone login starts, and the dialog closes once the user is logged in.
 */
class LoginDialogClickListener(private val dialog: LoginDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                AnalyticsEvents.logEvent("event_home_login_dialog_bind", null)
                LoginLauncher.launchLoginFromFragment(dialog, "home_login_dialog") { SwitchSupplier(1, dialog).invoke() }
            }
            else -> dialog.dismiss()
        }
    }
}
