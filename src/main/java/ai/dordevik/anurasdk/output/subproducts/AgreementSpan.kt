/*
 * Makes agreement text in the subscription fragment clickable, and the index chooses the action.
 * Every index draws the same way: black text with the underline turned off. Index 0 and 1 open a
 * web page titled with a localized service or auto-renewal protocol string, and any other index
 * launches the renewal management activity.
 */
package ai.dordevik.anurasdk.output.subproducts

import ai.dordevik.anurasdk.output.codec2.WebViewNavigator
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.user.ui.fragment.SubProductsFragment
import com.base.subscribe.template.SubDefaultRenewalManagerActivity

internal class AgreementSpan(
    private val subProductsFragment: SubProductsFragment,
    private val index: Int
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        when (index) {
            0 -> {
                // The base styling is applied first, so the colour and underline set after it take
                // precedence.
                super.updateDrawState(ds)
                // A null theme is passed, so the colour comes straight from the resource.
                ds.color = subProductsFragment.resources.getColor(R.color.aijkjcy_black, null)
                ds.isUnderlineText = false
            }

            1 -> {
                super.updateDrawState(ds)
                ds.color = subProductsFragment.resources.getColor(R.color.aijkjcy_black, null)
                ds.isUnderlineText = false
            }

            else -> {
                super.updateDrawState(ds)
                ds.color = subProductsFragment.resources.getColor(R.color.aijkjcy_black, null)
                ds.isUnderlineText = false
            }
        }
    }

    override fun onClick(widget: View) {
        when (index) {
            0 -> {
                // requireContext and requireActivity throw if the span is clicked while the
                // fragment is not attached.
                WebViewNavigator.openWebPage(
                    subProductsFragment.requireContext(),
                    "https://static.app.example/pages/pulse_vip_service.html",
                    subProductsFragment.getString(R.string.aijkjcy_settings_vip_service_protocol))
            }

            1 -> {
                WebViewNavigator.openWebPage(
                    subProductsFragment.requireContext(),
                    "https://static.app.example/pages/renew.html",
                    subProductsFragment.getString(R.string.aijkjcy_settings_auto_renewal_protocol))
            }

            else -> {
                // 默认续费管理
                SubDefaultRenewalManagerActivity.launch(subProductsFragment.requireActivity(), "4000000000")
            }
        }
    }
}
