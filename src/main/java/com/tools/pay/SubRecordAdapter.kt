/*
 * Lists subscription records in a RecyclerView and starts refunds from each row. Owners refill the
 * public records list and notify the adapter. Binding decides from channel and position whether
 * the refund entry appears. A refund click either passes the record to the configured uiBridge
 * contact handler, or confirms and then calls PaySdk.refund in the given scope. Closing the result
 * dialog calls onReload.
 */
package com.tools.pay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.entity.SubscribeRecord

class SubRecordAdapter(
    val activity: AppCompatActivity,
    scope: LifecycleCoroutineScope,
    val onReload: () -> Unit
) : RecyclerView.Adapter<SubRecordAdapter.SubRecordViewHolder>() {

    /**
     * Refunds launched here are still cancelled with the owner's lifecycle.
     */
    val scope: CoroutineScope = scope

    class SubRecordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.sub_title)
        val startTimeView = itemView.findViewById<TextView>(R.id.start_time)
        val endTimeView = itemView.findViewById<TextView>(R.id.end_time)
        val nameView = itemView.findViewById<TextView>(R.id.name)
        val payChannelView = itemView.findViewById<TextView>(R.id.pay_channel)
        val payTimeView = itemView.findViewById<TextView>(R.id.pay_time)
        val orderView = itemView.findViewById<TextView>(R.id.order)
        val refundView = itemView.findViewById<TextView>(R.id.refund)
        val refundGroup = itemView.findViewById<Group>(R.id.refund_group)
    }

    /**
     * Callers own this list: they clear it, refill it and notify the adapter, since nothing here
     * changes it.
     */
    val records = ArrayList<SubscribeRecord>()

    override fun getItemCount() = records.size

    override fun onBindViewHolder(holder: SubRecordViewHolder, position: Int) {
        val record = records[position]
        holder.titleView.text = record.title
        holder.startTimeView.text = record.vipStartTimeStr
        holder.endTimeView.text = record.vipEndTimeStr
        holder.nameView.text = record.appName
        holder.payChannelView.text = PaySdk.getPayChannelAppName(record.channel, true)
        holder.payTimeView.text = record.payTimeStr
        holder.orderView.text = record.transactionId
        // For these channels the refund entry is shown only on the first record
        holder.refundGroup.visibility = if(when(record.channel) {
            in listOf(0, 1, 5, 15, 24, 26, 29) -> position == 0
            // Channel 7 shows the refund entry on every row. For example, channel 0 at position 2
            // is hidden, while channel 7 at position 2 is visible.
            7 -> true
            8 -> position == 0
            else -> false
        }) View.VISIBLE else View.GONE
        // Any status other than 0 to 3 gets the last label.
        holder.refundView.text =
            when(record.refundOrderStatus) {
                0-> "退款中"
                1-> "退款成功"
                2-> "退款失败"
                3 -> "申请退款"
                else -> "会员已过期"
            }
        // The button is clickable only when vipExpireStatus is 1 and the refund status is 3; a
        // disabled view delivers no clicks.
        holder.refundView.isEnabled = record.vipExpireStatus == 1 && record.refundOrderStatus == 3
        // Each bind replaces the listener, so a recycled holder never keeps the handler of its
        // previous record.
        holder.refundView.setOnClickListener { view ->

            val refundContact = (
                (record.channel == 5  &&
                        record.skuDays >= 365
                        ) ||
                        record.channel == 7 ||
                        record.channel == 8
                    )

            // refundContact is true for channel 5 with at least 365 days, or for any channel 7 or
            // 8; channel 5 with 30 days takes the dialog path. A null uiBridge or handler makes
            // the click do nothing.
            when {
                refundContact -> PaySdk.payConfig.uiBridge?.showRefundContact?.invoke(activity, record)
                else ->
                    MessageDialog(activity)
                        .setMessage(activity.getString(R.string.pay_sdk_refund_prompt))
                        .setPositiveButton(activity.getString(R.string.ok)) { _ ->
                            PaySdk.showLoading(activity)
                            scope.launch {
                                // A null payOrderId is sent as an empty string. The loading
                                // indicator is hidden once refund returns, whatever it returns.
                                val refundResultBean = PaySdk.refund(
                                    record.payOrderId ?: "", record.channel
                                ).apply {
                                    PaySdk.hideLoading(activity)
                                }
                                MessageDialog(activity)
                                    .setMessage(

                                        when(refundResultBean?.message?.isSuccess() == true) {
                                            true -> activity.getString(R.string.pay_sdk_refund_success)
                                            else -> refundResultBean?.message?.messageInfo?.let {
                                                // Server text is shown unless it is empty or
                                                // contains "H"; in those cases, and when there is no
                                                // message, the generic failure string is used.
                                                if(it.isEmpty() || it.contains("H")) activity.getString(R.string.pay_sdk_refund_fail) else it
                                            } ?: activity.getString(R.string.pay_sdk_refund_fail)
                                        }

                                    )
                                    .setPositiveButton(activity.getString(R.string.ok), null).apply {
                                        // The reload runs on any dismissal, so the row shows the
                                        // updated refund status.
                                        setOnDismissListener {
                                            onReload()
                                        }
                                    }.show()
                            }
                        }
                        .show()
            }

        }
    }

    /**
     * Items are inflated with attachToRoot false because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            = SubRecordViewHolder(activity.layoutInflater.inflate(R.layout.pay_sdk_sub_item, parent, false))

}
