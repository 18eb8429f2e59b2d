/*
 * Builds the notice through ViewFactoryLambda kind 12 and passes the product's sku, with a
 * MemberNoticeTextBinder on this dialog, to PaySdkManager.getAutoSubPrice. The two agreement names
 * come from the host theme's SubscribeTheme attributes before the view is built. The pay and close
 * buttons go through MemberNoticeClickListener, kind 0 and kind 1. handlePrimaryClick dismisses
 * first and then runs the listener; handleSecondaryClick only dismisses.
 */
package com.base.subscribe.module.product.dialog

import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import ai.dordevik.anurasdk.output.dialog5.MemberNoticeClickListener
import ai.dordevik.anurasdk.output.subscribe2.MemberNoticeBinding
import ai.dordevik.anurasdk.output.subscribe2.MemberNoticeTextBinder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.SubInitManager
import com.base.subscribe.bean.ProductEntity

/**
 * The member notice shown before paying for [product] without the agreement ticked: its renewal
 * price and agreements; its pay button agrees and runs [listener].
 */
class MemberNoticeDialog(context: Context, val product: ProductEntity, private val listener: () -> Unit) :
    Dialog(context, R.style.MemberNoticeDialog) {
    var dialogTheme = R.style.MemberNoticeDialog
    var vipServiceProtocol = ""
    var vipRenewalProtocol = ""
    /** The colour of the notice's agreement links. */
    val clickKind = ContextCompat.getColor(context, R.color.sub_link)
    lateinit var viewBinding: MemberNoticeBinding

    fun getString(id: Int): String = context.getString(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context.theme.applyStyle(dialogTheme, true)
        // Inside apply, getString is the TypedArray's, not the dialog's getString(id). An
        // attribute the theme leaves unset gives null, which is kept as an empty string. recycle
        // releases the array, so it must not be read afterwards.
        context.theme.obtainStyledAttributes(SubInitManager.subConfig.themeRes, R.styleable.SubscribeTheme).apply {
            vipServiceProtocol = getString(R.styleable.SubscribeTheme_vipServiceProtocol) ?: ""
            vipRenewalProtocol = getString(R.styleable.SubscribeTheme_vipRenewalProtocol) ?: ""
            recycle()
        }
        // viewBinding is lateinit, so reading it before this line throws.
        viewBinding = ViewFactoryLambda(12, this).invoke() as MemberNoticeBinding
        setContentView(viewBinding.root)
        PaySdkManager.getAutoSubPrice(product.sku, MemberNoticeTextBinder(this))
        viewBinding.tvGoPay.setOnClickListener(MemberNoticeClickListener(this, 0))
        viewBinding.ivClose.setOnClickListener(MemberNoticeClickListener(this, 1))
    }

    companion object {
        /** The pay button: agree and pay. */
        @JvmStatic
        fun handlePrimaryClick(dialog: MemberNoticeDialog, view: View) {
            dialog.dismiss()
            dialog.listener()
        }

        /** The close button. */
        @JvmStatic
        fun handleSecondaryClick(dialog: MemberNoticeDialog, view: View) = dialog.dismiss()
    }
}
