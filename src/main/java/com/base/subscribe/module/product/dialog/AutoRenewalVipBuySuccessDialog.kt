/*
 * Inflates the shared buy-success layout and puts the auto-renewal message in it. Both clicks go
 * through AutoRenewalDialogClickListener: kind 0 for confirm and kind 1 for the renewal link. The
 * companion's handlers close the dialog, or open an AutoRenewalNoticeDialog in the clicked view's
 * context.
 */
package com.base.subscribe.module.product.dialog

import ai.dordevik.anurasdk.output.dialog5.AutoRenewalDialogClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.base.subscribe.R
import com.base.subscribe.base.SubBasePaySuccessDialog

/** Shown once a renewing membership is paid: its button closes it, its link explains the renewal. */
class AutoRenewalVipBuySuccessDialog : SubBasePaySuccessDialog() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_vip_buy_success, container, false)
        view.findViewById<TextView>(R.id.msg).setText(R.string.str_auto_renewal_buy_success_msg)
        view.findViewById<View>(R.id.confirm).setOnClickListener(AutoRenewalDialogClickListener(this, 0))
        view.findViewById<View>(R.id.sub_renewal_notice).setOnClickListener(AutoRenewalDialogClickListener(this, 1))
        return view
    }

    /**
     * dismissAllowingStateLoss lets the close work even after the host has saved its state, where
     * a plain dismiss would throw.
     */
    companion object {
        fun newInstance() = AutoRenewalVipBuySuccessDialog()

        /** The button: close. */
        @JvmStatic
        fun handlePrimaryClick(dialog: AutoRenewalVipBuySuccessDialog, view: View) = dialog.dismissAllowingStateLoss()

        /** The renewal link: what auto-renewal means. */
        @JvmStatic
        fun handleSecondaryClick(dialog: AutoRenewalVipBuySuccessDialog, view: View) = AutoRenewalNoticeDialog(view.context).show()
    }
}
