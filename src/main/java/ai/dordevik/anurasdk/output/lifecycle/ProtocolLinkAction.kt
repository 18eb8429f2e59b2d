/*
 * Function object used as a link action. actionType 0 resumes payment through the dialog's
 * continuePayAfterLogin, 1 opens the VIP service protocol page, and any other value opens the
 * auto-renewal protocol page; each page is titled with a localized string.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.codec2.WebViewNavigator
import com.velsaren.monitor.R

class ProtocolLinkAction(
    private val fragment: SubWelfareRetainDialog,
    private val actionType: Int
) : Function0<Unit> {

    override fun invoke() {
        when (actionType) {
            0 -> {
                (fragment.continuePayAfterLogin())
            }

            1 -> {
                WebViewNavigator.openWebPage(
                    fragment.requireContext(),
                    "https://static.appvendor.example/velsaren/pulse_vip_service.html",
                    fragment.getString(R.string.aijkjcy_settings_vip_service_protocol)
                )
            }

            else -> {
                // Any value other than 0 and 1 lands here, so 2 or -1 both open the renewal page.
                WebViewNavigator.openWebPage(
                    fragment.requireContext(),
                    "https://static.appvendor.example/velsaren/renew.html",
                    fragment.getString(R.string.aijkjcy_settings_auto_renewal_protocol)
                )
            }
        }
    }
}
