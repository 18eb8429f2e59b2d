/*
 * Routes a click on the phone-input page by kind. The checkbox path writes privacySelected and
 * PhoneLoginHelper.smsPrivacyState, and the login path reads privacySelected to decide whether the
 * policy dialog is needed.
 */
package ai.dordevik.anurasdk.output.phonelogin

import android.view.View
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import ai.dordevik.anurasdk.output.login.LoginCallbackImpl

class ClickHandler(receiver: PlPhoneInputFrag, where: Int) : Function1<View, Unit> {

    val fragment: PlPhoneInputFrag

    // 0: privacy checkbox, 1: login button, otherwise: close button
    val kind: Int

    init {
        this.kind = where
        fragment = receiver
    }

    override fun invoke(it: View) {
        if (this.kind != 0) {
            if (this.kind != 1) {
                try {
                    val callback = PhoneLoginHelper.mPlCallback
                    if (callback != null) {
                        (callback as LoginCallbackImpl).onLoginCancel("sms_login")
                    }

                    // The cancel is reported before the activity finishes, and both sit in one
                    // try, so an exception from the cast or the callback also skips finish().
                    fragment.requireActivity().finish()
                } catch (e: Exception) {}
            } else {
                if (PhoneLoginHelper.mShowPrivateDialogForHuawei) {
                    if (fragment.privacySelected) {
                        if (PhoneLoginHelper.mPlCallback != null) {
                            // nothing is reported to the callback here
                        }
                        return
                    }
                    // With the flag set and privacy unticked, a PolicyDialog opens. Its kind-0
                    // DialogCallback, when the dialog calls it, ticks the agree checkbox and does
                    // not open the verify page.
                    val callback: Function0<Unit> = DialogCallback(fragment, 0)
                    val policyDialog = PolicyDialog(fragment.requireContext(), callback)
                    policyDialog.show()
                } else {
                    val callback2 = PhoneLoginHelper.mPlCallback
                    if (callback2 != null) {
                        // nothing is reported to the callback here
                    }
                }
            }
        } else {
            it.isSelected = !it.isSelected
            fragment.privacySelected = it.isSelected
            PhoneLoginHelper.smsPrivacyState = fragment.privacySelected
        }
    }
}
