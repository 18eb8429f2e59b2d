/*
 * Opens the dialog's renewal protocol page in WebClientActivity on click; a blank URL makes the
 * click do nothing. BaseClickListener keeps its default arguments.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.helper.SubRenewalNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class RenewalProtocolClickListener(
    private val dialog: SubRenewalNoticeDialog
) : BaseClickListener(
    
) {
    override fun onClick(view: View) {
        val url = dialog.vipRenewalProtocol
        val title = dialog.context.getString(R.string.string_protocol_renewal)
        if (url.isNotBlank()) {
            WebClientActivity.open(dialog.context, url, title)
        }
    }
}
