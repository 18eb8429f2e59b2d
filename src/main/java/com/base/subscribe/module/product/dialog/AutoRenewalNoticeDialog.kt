/*
 * Applies the dialog's theme style, builds its content through ViewFactoryLambda kind 14, and
 * wires the confirm button to UiCallbackLambda kind 4 with the clicked view.
 */
package com.base.subscribe.module.product.dialog

import ai.dordevik.anurasdk.output.phonelogin.UiCallbackLambda
import ai.dordevik.anurasdk.output.callbacks2.ViewFactoryLambda
import ai.dordevik.anurasdk.output.subscribe2.AutoRenewalNoticeBinding
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.base.subscribe.R

/** What auto-renewal means, shown from the product page's help icon; its button closes it. */
class AutoRenewalNoticeDialog(context: Context) : Dialog(context, R.style.AutoRenewalNoticeDialog) {
    var themeStyle = R.style.AutoRenewalNoticeDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // themeStyle is read here, so another style must be assigned before the dialog is first
        // shown. Passing true as force lets it override attributes the theme already holds.
        context.theme.applyStyle(themeStyle, true)
        val binding = ViewFactoryLambda(14, this).invoke() as AutoRenewalNoticeBinding
        setContentView(binding.root)
        binding.confirm.setOnClickListener { UiCallbackLambda(4, this).invoke(it) }
    }
}
