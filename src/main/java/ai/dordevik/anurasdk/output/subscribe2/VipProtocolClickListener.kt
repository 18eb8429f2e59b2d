/*
 * On click, opens the renewal notice dialog's VIP service protocol in WebClientActivity, titled
 * with the service protocol string.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.helper.SubRenewalNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class VipProtocolClickListener(
    private val dialog: SubRenewalNoticeDialog
) : BaseClickListener() {
    override fun onClick(view: View) {
        val url = dialog.vipServiceProtocol
        val title = dialog.context.getString(R.string.string_protocol_vip_service)
        // An empty or blank URL does nothing, so no page is opened without an address.
        if (url.isNotBlank()) {
            WebClientActivity.open(
                dialog.context, url, title
            )
        }
    }
}
