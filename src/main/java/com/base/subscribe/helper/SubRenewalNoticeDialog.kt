/*
 * Shows the renewal notice before a subscription payment. Each time it starts, it builds a hint
 * from the product's renewal price and period plus the two bracketed protocol names. It puts a
 * click span over each name and makes the text respond to taps. Confirm runs onConfirm and then
 * closes the dialog; Cancel only closes it.
 */
package com.base.subscribe.helper

import ai.dordevik.anurasdk.output.subscribe2.RenewalProtocolClickListener
import ai.dordevik.anurasdk.output.subscribe2.VipProtocolClickListener
import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.base.subscribe.R
import com.base.subscribe.bean.ProductEntity
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 续费提示弹框
 */
class SubRenewalNoticeDialog(context: Context, private val product: ProductEntity) :
    Dialog(context, R.style.SubDialogStyle) {
    /**
     * This action is set by the caller and runs before dismiss when the user confirms; if it is
     * null, confirming only closes the dialog.
     */
    var onConfirm: (() -> Unit)? = null
    /**
     * These strings are kept on the dialog, and the dialog itself is passed to both protocol click
     * listeners.
     */
    var vipServiceProtocol = ""
    var vipRenewalProtocol = ""

    /**
     * The text and listeners are rebuilt on every start, so a dialog that is shown again picks up
     * the current product values.
     */
    override fun onStart() {
        super.onStart()
        val tvRenewalNotice = findViewById<TextView>(R.id.sub_renewal_notice)
        val btConfirm = findViewById<View>(R.id.sub_confirm)
        val btCancel = findViewById<View>(R.id.sub_cancel)
        // The price uses the same hundredths conversion as the page, so a subscribePrice of 2990
        // becomes 29.90; a days value of -1 or 0 leaves the period empty.
        val renewalPrice = BigDecimal(product.sku.subscribePrice).divide(BigDecimal(100), 2, RoundingMode.DOWN)
        val renewalPeriod = if (product.sku.days != -1 && product.sku.days != 0) product.renewalPeriod else ""
        val vipServiceName = "《" + context.getString(R.string.string_protocol_vip_service) + "》"
        val renewalName = "《" + context.getString(R.string.string_protocol_renewal) + "》"
        val hintStr = context.getString(R.string.str_member_notice_bottom, renewalPrice, renewalPeriod, vipServiceName, renewalName)
        val builder = SpannableString(hintStr)
        // Each span covers the first occurrence of its bracketed name in the formatted hint.
        val assendUrlIndex = hintStr.indexOf(renewalName, 0)
        val recordProtocolIndex = hintStr.indexOf(vipServiceName, 0)
        val recordProtocolClickListener = VipProtocolClickListener(this)
        val assendUrlClickableSpan = RenewalProtocolClickListener(this)
        builder.setSpan(
            assendUrlClickableSpan,
            assendUrlIndex,
            assendUrlIndex + renewalName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            recordProtocolClickListener,
            recordProtocolIndex,
            recordProtocolIndex + vipServiceName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //点击部分的高亮颜色值,目的就是让点击文本不会出现高亮色块
        tvRenewalNotice?.highlightColor = ContextCompat.getColor(context, R.color.transparent)
        tvRenewalNotice?.text = builder
        // LinkMovementMethod is what lets clickable spans in the text receive taps.
        tvRenewalNotice?.movementMethod = LinkMovementMethod.getInstance()
        btConfirm?.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        btCancel?.setOnClickListener { dismiss() }
    }
}
