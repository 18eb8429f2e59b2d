/*
 * On click, opens the dialog's renewal protocol URL in WebClientActivity with the localized
 * renewal protocol title; the color goes to BaseClickListener.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class MemberRenewalClickListener(
    private val dialog: MemberNoticeDialog,
    color: Int
) : BaseClickListener(color) {

    override fun onClick(view: View) {
        val url: String = dialog.vipRenewalProtocol
        val title: String = dialog.getString(R.string.string_protocol_renewal)
        WebClientActivity.open(dialog.context, url, title)
    }
}
