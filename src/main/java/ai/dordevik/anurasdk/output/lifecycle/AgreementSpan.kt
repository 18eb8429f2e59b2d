/*
 * A clickable text span that opens one of two agreement pages in an in-app web view, titled with a
 * string from the host dialog: type 0 opens the VIP service page, and any other type opens the
 * auto-renewal page. Drawing makes the span red with no underline, whatever the type. The dialog
 * supplies both the context and the resources, so the span works only while that dialog is
 * attached.
 */
package ai.dordevik.anurasdk.output.lifecycle

import ai.dordevik.anurasdk.output.codec2.WebViewNavigator
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.velsaren.monitor.R

class AgreementSpan(
    private val fragment: RenewalProtocolDialog,
    private val type: Int
) :
    ClickableSpan() {
    override fun onClick(textView: View) {
        // Anything other than 0 falls to the renewal page, so type 1 and an unexpected value such
        // as -1 both open it.
        when (type) {
            0 -> {
                WebViewNavigator.openWebPage(
                    fragment.requireContext(),
                    "https://static.example/pulse_vip_service.html",
                    fragment.getString(R.string.aijkjcy_settings_vip_service_protocol)
                )
            }

            else -> {
                WebViewNavigator.openWebPage(
                    fragment.requireContext(),
                    "https://static.example/renew.html",
                    fragment.getString(R.string.aijkjcy_settings_auto_renewal_protocol)
                )
            }
        }
    }

    /**
     * Both branches are identical, so type only changes what a click opens, not how the span
     * looks.
     */
    override fun updateDrawState(ds: TextPaint) {
        when (type) {
            0 -> {
                // The base style is applied first so that the colour and underline set next
                // override it.
                super.updateDrawState(ds)
                ds.color =
                    fragment.resources.getColor(R.color.aijkjcy_primary_red, null)
                ds.isUnderlineText = false
            }// 去掉下划线

            else -> {
                super.updateDrawState(ds)
                ds.color =
                    fragment.resources.getColor(R.color.aijkjcy_primary_red, null)
                ds.isUnderlineText = false
            }// 去掉下划线
        }
    }
}
