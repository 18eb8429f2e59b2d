/*
 * Provides the clickable links inside the agreement text of UserAgreementDialog. Action 0 and
 * action 1 both draw the link in the dialog's link color with an underline. On a click, action 0
 * opens the privacy policy page and action 1 opens the user agreement page, each through
 * WebViewNavigator with the matching settings string as its title. Any other action keeps the
 * default span look. For actions 0 and 1 the fragment must be a UserAgreementDialog, because both
 * methods cast it.
 */
package ai.dordevik.anurasdk.output.agreement

import ai.dordevik.anurasdk.output.codec2.WebViewNavigator

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.fragment.app.Fragment

import com.velsaren.monitor.R
import com.velsaren.monitor.feature.web.ui.activity.WebViewActivity

class AgreementLinkSpan(private val fragment: Fragment, action: Int) : ClickableSpan() {
    private val action: Int

    init {
        this.action = action // 0：打开隐私政策； 1：打开用户协议； 其他：显示自动续费说明
    }

    /**
     * The super call runs first, so the color and underline set after it replace the defaults that
     * ClickableSpan applies.
     */
    override fun updateDrawState(ds: TextPaint) {
        when (action) {
            0 -> {
                super.updateDrawState(ds)
                ds.color = (fragment as UserAgreementDialog).resources.getColor(R.color.aijkjcy_user_agreement_clickable)
                ds.isUnderlineText = true
            }

            1 -> {
                super.updateDrawState(ds)
                ds.color = (fragment as UserAgreementDialog).resources.getColor(R.color.aijkjcy_user_agreement_clickable)
                ds.isUnderlineText = true
            }

            else -> {
                super.updateDrawState(ds)
            }
        }
    }

    /**
     * Clicks reach this method only when the host TextView uses LinkMovementMethod, which
     * UserAgreementDialog sets on its content view.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val defaultFlag = WebViewActivity.defaultFlag
                val context = (fragment as UserAgreementDialog).requireContext()
                WebViewNavigator.openWebPage(context, "https://static.vendor.example/velsaren/privacy_policy.html", fragment.getString(R.string.aijkjcy_settings_privacy_agreement))
            }

            1 -> {
                val defaultFlag2 = WebViewActivity.defaultFlag
                val context2 = (fragment as UserAgreementDialog).requireContext()
                WebViewNavigator.openWebPage(context2, "https://static.vendor.example/velsaren/user_agreement.html", fragment.getString(R.string.aijkjcy_settings_user_agreement))
            }

            else -> {
                // Waits for MultProductFragment (subpage), which builds this span with action 2:
                // (fragment as MultProductFragment).showAutoRenewalNoticeDialog()
            }
        }
    }
}
