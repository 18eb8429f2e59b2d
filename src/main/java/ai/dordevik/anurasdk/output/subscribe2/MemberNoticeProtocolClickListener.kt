/*
 * Opens the dialog's VIP service protocol URL in WebClientActivity when clicked, using the service
 * protocol string as the page title.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class MemberNoticeProtocolClickListener(
    private val dialog: MemberNoticeDialog,
    kind: Int
) : BaseClickListener(kind) {
    override fun onClick(view: View) {
        // The URL is read from the dialog at click time, so the value used is the dialog's current
        // one.
        val url = dialog.vipServiceProtocol
        val title = dialog.getString(R.string.string_protocol_vip_service)
        WebClientActivity.open(
            dialog.context,
            url,
            title
        )
    }
}
