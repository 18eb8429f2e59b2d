package com.base.subscribe.base.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.tools.pay.PaySdk
import com.velsaren.monitor.R

import kotlinx.coroutines.launch

/**
 * The one-click refund of the settings page: asks before applying, then refunds (and unsubscribes)
 * the user's newest order that can still be refunded, as the subscription records' refund entry
 * does; with none, or a refused refund, it says so and names the customer line [phone].
 * [context] is the activity showing it.
 */
class SubRefundDialog(private val host: Context, private val phone: String) : Dialog(host) {
    private val messageView = TextView(context).apply { setPadding(48, 48, 48, 24) }

    init {
        messageView.setText(R.string.pay_sdk_refund_prompt)
        val confirm = Button(context).apply { setText(R.string.aijkjcy_dialog_confirm) }
        val cancel = Button(context).apply { setText(R.string.aijkjcy_dialog_cancel) }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(messageView)
            addView(confirm)
            addView(cancel)
        })
        cancel.setOnClickListener { dismiss() }
        confirm.setOnClickListener { refund(it) }
    }

    private fun refund(confirm: View) {
        confirm.isEnabled = false
        (host as LifecycleOwner).lifecycleScope.launch {
            // The newest record that is still in force and has no refund yet, as the records list
            // enables its refund entry.
            val record = PaySdk.querySubscribeRecord()?.firstOrNull { it.vipExpireStatus == 1 && it.refundOrderStatus == 3 }
            val refunded = record != null && PaySdk.refund(record.payOrderId ?: "", record.channel)?.message?.isSuccess() == true
            val text = if (refunded) context.getString(R.string.pay_sdk_refund_success)
            else context.getString(R.string.aijkjcy_setting_refund_contact, phone)
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
            dismiss()
        }
    }
}
