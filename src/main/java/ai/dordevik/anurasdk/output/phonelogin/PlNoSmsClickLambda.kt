/*
 * Click handlers for the SMS login fragment, chosen by mode. Mode 0 toggles the privacy checkbox
 * and copies its state into the fragment and into PhoneLoginHelper. Mode 1 responds to the login
 * button. Any other mode reports a cancel and finishes the hosting activity.
 */
package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl
import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag

class PlNoSmsClickLambda(
    private val frag: PlNoSmsFrag,
    private val mode: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                // Both stored flags take the view's new selected state, so the fragment and the
                // helper agree after each toggle.
                view.isSelected = !view.isSelected
                frag.smsPrivacyChecked = view.isSelected
                PhoneLoginHelper.smsPrivacyState = frag.smsPrivacyChecked
            }
            1 -> {
                // When this flag is set and privacy is unchecked, a PolicyDialog built with
                // ViewFactoryLambda(3, frag) is shown. Otherwise this branch does nothing.
                if (PhoneLoginHelper.mShowPrivateDialogForHuawei) {
                    if (frag.smsPrivacyChecked) {
                        if (PhoneLoginHelper.mPlCallback != null) {
                            // the callback has nothing to do for this click
                        }
                    } else {
                        val ctx = frag.requireContext()
                        val dialog = PolicyDialog(ctx, ViewFactoryLambda(3, frag))
                        dialog.show()
                    }
                } else {
                    if (PhoneLoginHelper.mPlCallback != null) {
                        // the callback has nothing to do for this click
                    }
                }
            }
            else -> {
                // Exceptions are swallowed, such as from requireActivity on a detached fragment or
                // from the cast. A failed cast also skips finish because it runs first.
                try {
                    PhoneLoginHelper.mPlCallback?.also {
                        cb ->
                        (cb as LoginCallbackImpl).onLoginCancel("sms_login")
                    }
                    frag.requireActivity().finish()
                } catch (_: Exception) {
                }
            }
        }
    }
}
