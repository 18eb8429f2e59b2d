/*
 * On click, opens the dialog's VIP service protocol URL in WebClientActivity, titled with the
 * service protocol string; color is passed to BaseClickListener unchanged.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog
import com.base.subscribe.module.web.WebClientActivity

class MemberVipServiceClickListener(
    private val dialog: MemberNoticeDialog,
    color: Int
) : BaseClickListener(color) {

    override fun onClick(view: View) {
        val url: String = dialog.vipServiceProtocol
        val title: String = dialog.getString(R.string.string_protocol_vip_service)
        WebClientActivity.open(dialog.context, url, title)
    }
}
