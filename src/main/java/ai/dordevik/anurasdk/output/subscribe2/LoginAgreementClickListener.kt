/*
 * Forwards a click to the login activity, choosing the action by the mode fixed at construction;
 * kind is only passed to BaseClickListener.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.login.ALiLoginActivity

class LoginAgreementClickListener(
    private val activity: ALiLoginActivity,
    kind: Int,
    private val mode: Int
) : BaseClickListener(kind) {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                activity.clickPrivacy()
            }

            else -> {
                // Every mode other than 0, negatives included, lands here.
                activity.clickProtocol()
            }
        }
    }
}
