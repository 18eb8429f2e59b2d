/*
 * Builds the member notice footer text. It formats the notice string with the price, the product's
 * renewal period and two bracketed protocol names, then makes each name a clickable span. The
 * renewal name is bound to MemberRenewalClickListener and the service name to
 * MemberNoticeProtocolClickListener, both given the dialog's clickKind. The text view then
 * receives the spans, a transparent highlight and LinkMovementMethod.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import com.base.subscribe.R
import com.base.subscribe.module.product.dialog.MemberNoticeDialog

class MemberNoticeTextBinder(
    private val dialog: MemberNoticeDialog
) : Function1<@ParameterName(name = "price") String, Unit> {
    override fun invoke(price: String) {
        // The names are wrapped in 《》 here so that indexOf below matches exactly the text inserted
        // into the format string.
        val vipServiceProtocolName =
            "《${dialog.getString(R.string.string_protocol_vip_service)}》"
        val vipRenewalProtocolName =
            "《${dialog.getString(R.string.string_protocol_renewal)}》"
        val srcStr = dialog.context.getString(
            R.string.str_member_notice_bottom,
            price,
            dialog.product.renewalPeriod,
            vipServiceProtocolName,
            vipRenewalProtocolName
        )
        val spanStr = SpannableString(srcStr)
        // indexOf returns the first match, or -1 when the formatted string does not contain the
        // name, and setSpan rejects a negative start.
        val srcStrIndex = srcStr.indexOf(vipRenewalProtocolName)
        val srcStrIndex1 = srcStr.indexOf(vipServiceProtocolName)
        val memberServiceSpan = MemberNoticeProtocolClickListener(
            dialog, dialog.clickKind
        )
        val memberRenewalSpan = MemberRenewalClickListener(
            dialog, dialog.clickKind
        )
        spanStr.setSpan(
            memberRenewalSpan, srcStrIndex,
            srcStrIndex + vipRenewalProtocolName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanStr.setSpan(
            memberServiceSpan, srcStrIndex1,
            srcStrIndex1 + vipServiceProtocolName.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A transparent highlight keeps a tapped span from showing the default selection colour.
        dialog.viewBinding.noticeText.highlightColor =
            ContextCompat.getColor(dialog.context, R.color.transparent)
        dialog.viewBinding.noticeText.text = spanStr
        // Without a movement method, clickable spans in a TextView do not receive taps.
        dialog.viewBinding.noticeText.movementMethod = LinkMovementMethod.getInstance()
    }
}
