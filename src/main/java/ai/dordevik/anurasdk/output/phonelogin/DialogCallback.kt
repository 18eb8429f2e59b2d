package ai.dordevik.anurasdk.output.phonelogin

import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag

/**
 * Callback handed to PolicyDialog. kind 0 only ticks the checkbox; any other kind ticks it and
 * opens the verify page.
 */
class DialogCallback(where: PlPhoneInputFrag, receiver: Int) : Function0<Unit> {

    // 0: only tick the privacy checkbox, otherwise: tick it and open the verify page
    val kind: Int
    val fragment: PlPhoneInputFrag

    init {
        this.kind = receiver
        this.fragment = where
    }

    override fun invoke() {
        if (kind != 0) {
            PhoneLoginHelper.mPlCallback
            // If binding is null the box stays unticked, but goToVerifyPage still runs.
            fragment.binding?.multipleIvAgree?.isSelected = true
            fragment.goToVerifyPage()
        } else {
            // Only the view is selected here. fragment.privacySelected and smsPrivacyState stay as
            // they were.
            fragment.binding?.multipleIvAgree?.isSelected = true
            if (PhoneLoginHelper.mPlCallback != null) {
                // nothing is reported to the callback here
            }
        }
    }
}
