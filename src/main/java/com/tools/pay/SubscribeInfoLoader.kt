/*
 * Loads the current subscription and shows it in the auto-renew screen. load takes the first
 * listed entry with isRenewal set, or a default SubscribeInfo when there is none. It stores that
 * entry's pay channel and agreement id on the fragment, where CancelSubscribeCoroutine reads them.
 * It then fills the date, amount and channel views and enables the cancel button only for a
 * renewing subscription.
 */
package com.tools.pay

import android.view.View
import android.widget.TextView
import com.tools.pay.entity.SubscribeInfo
import com.tools.pay.net.Request
import java.text.SimpleDateFormat
import java.util.Locale

class SubscribeInfoLoader(private val fragment: AutoRenewFragment, private val rootView: View) {

    suspend fun load() {
        val subscribeInfo = Request.getSubscribeInfoList().firstOrNull {
            it?.isRenewal == true
        } ?: SubscribeInfo()

        // A missing pay channel becomes -1, which cancel treats as neither code 1 nor code 5.
        fragment.requestCode = subscribeInfo.payChannel ?: -1
        fragment.contractId = subscribeInfo.agreementId
        val nextPayDateTv = rootView.findViewById<TextView>(R.id.next_pay_date)
        // A positive nextTime is formatted by SimpleDateFormat as epoch milliseconds. Zero,
        // negative or null shows the no-info text, and a formatting error leaves the field empty.
        nextPayDateTv.text = subscribeInfo.nextTime.let {
            if (it != null) {
                if (it > 0) {

                    try {
                        SimpleDateFormat(
                            "yyyy/MM/dd HH:mm:ss",
                            Locale.getDefault()
                        ).format(subscribeInfo.nextTime!!)
                    } catch (e: Exception) {
                        ""
                    }

                } else {
                    fragment.getString(R.string.pay_sdk_no_sub_info)
                }
            } else {
                fragment.getString(R.string.pay_sdk_no_sub_info)
            }
        }

        val nextPayAmount = rootView.findViewById<TextView>(R.id.next_pay_amount)
        nextPayAmount.text = subscribeInfo.amount.let {
            if (it != null) {
                // The amount is divided by 100 before display, so 1990 appears as 19.9元.
                if (it > 0) {
                    "${subscribeInfo.amount!! / 100F}元"
                } else {
                    fragment.getString(R.string.pay_sdk_no_sub_info)
                }
            } else {
                fragment.getString(R.string.pay_sdk_no_sub_info)
            }
        }

        val payChannelTV = rootView.findViewById<TextView>(R.id.pay_channel)
        payChannelTV.text = subscribeInfo.payChannel.let {
            if (it != null) {
                PaySdk.getPayChannelAppName(it)
            } else {
                fragment.getString(R.string.pay_sdk_no_sub_info)
            }
        }

        val cancelSubTV = rootView.findViewById<TextView>(R.id.cancel_sub)
        cancelSubTV.isEnabled = subscribeInfo.isRenewal
    }
}
