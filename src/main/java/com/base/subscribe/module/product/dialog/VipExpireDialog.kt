/*
 * Shows the expired-membership offer by reusing the exit offer's layout. onCreateView swaps in the
 * expiry title and message, hides the agreement box and its line, shows the preset or found
 * product, and wires the buttons to VipExpireClickAction kinds 0 and 1 and to
 * VipExpireCloseHandler. The payChannel rules: a channel list containing PAY_WAY_ZFB maps to null
 * inside let, which the elvis turns back into PAY_WAY_ZFB. A list without it gives its first
 * entry, and no product or an empty list gives PAY_WAY_ZFB.
 */
package com.base.subscribe.module.product.dialog

import ai.dordevik.anurasdk.output.subscribe2.VipExitDetainmentBinding
import ai.dordevik.anurasdk.output.subscribe2.VipExpireClickAction
import ai.dordevik.anurasdk.output.subscribe2.VipExpireCloseHandler
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.subscribe.PaySdkManager
import com.base.subscribe.R
import com.base.subscribe.bean.PayChanelConfig
import com.base.subscribe.bean.ProductEntity
import com.base.subscribe.dialog.BaseSubDialog

/** The offer to a user whose membership has expired: the product of its page (PAGE_UN_PAY_DIALOG), paid on [payChannel]. */
class VipExpireDialog : BaseSubDialog() {
    /**
     * Read once in onCreateView to show the ad button, so it must be set before the view is
     * created.
     */
    var adCallback: VipExitDetainmentDialog.AdCallback? = null

    /**
     * Builds a new config on each call, offering only PAY_WAY_ZFB.
     */
    override fun payChanelConfig() = PayChanelConfig(listOf(ProductEntity.PAY_WAY_ZFB))

    override fun bingPage() = PaySdkManager.PAGE_UN_PAY_DIALOG

    /** Alipay when the product has it, else its first channel. */
    val payChannel: Int
        get() = exitProduct?.supportPayChannel()?.let { if (it.contains(ProductEntity.PAY_WAY_ZFB)) null else it.firstOrNull() } ?: ProductEntity.PAY_WAY_ZFB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = VipExitDetainmentBinding.bind(inflater.inflate(R.layout.dialog_vip_exit_detainment, container, false))
        binding.title.setText(R.string.str_vip_expire_title)
        binding.message.setText(R.string.str_vip_expire_msg)
        // With the box and the agreement line hidden, this dialog has no agreement step before the
        // confirm button's action.
        binding.agreementCheckBox.visibility = View.GONE
        binding.protocol.visibility = View.GONE
        (exitProduct ?: findExitProduct())?.let { binding.showProduct(it) }
        binding.confirmButton.setOnClickListener(VipExpireClickAction(this, 0))
        binding.adButton.visibility = if (adCallback != null) View.VISIBLE else View.GONE
        binding.adButton.setOnClickListener(VipExpireClickAction(this, 1))
        binding.closeButton.setOnClickListener(VipExpireCloseHandler(this))
        return binding.root
    }
}
