/*
 * Reuses the buy-success layout with the lifetime message, hides the renewal link, and routes the
 * confirm click through ClickDispatcher kind 4.
 */
package com.base.subscribe.module.product.dialog

import ai.dordevik.anurasdk.output.callbacks.ClickDispatcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.base.subscribe.R
import com.base.subscribe.base.SubBasePaySuccessDialog

/** Shown once a lifetime membership is paid; its button closes it. */
class ForeverVipBuySuccessDialog : SubBasePaySuccessDialog() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_vip_buy_success, container, false)
        view.findViewById<TextView>(R.id.msg).setText(R.string.str_forever_buy_success_msg)
        // GONE rather than INVISIBLE, so the hidden link takes no space in the layout.
        view.findViewById<View>(R.id.sub_renewal_notice).visibility = View.GONE
        view.findViewById<View>(R.id.confirm).setOnClickListener(ClickDispatcher(4, this))
        return view
    }

    companion object {
        fun newInstance() = ForeverVipBuySuccessDialog()
    }
}
