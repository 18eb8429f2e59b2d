/*
 * Adapter for RecyclerView that shows subscription records from the public records list, one row
 * per record. Each row is inflated from the open record layout, its required children are checked,
 * and the views are wrapped in an ItemOpenRecordBinding held by VipRecordViewHolder. Binding a row
 * copies six record fields into its text views. The adapter never notifies changes itself, so code
 * that changes records must call a notify method for rows to update.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.base.subscribe.R
import com.tools.pay.entity.SubscribeRecord

class VipRecordAdapter(val ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public mutable list; getItemCount and onBindViewHolder read it directly, with no copy.
     */
    val records = arrayListOf<SubscribeRecord>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params resolve correctly.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_open_record_layout, parent, false)

        // Every listed child must exist in the inflated layout, checked in this order
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        // The six LinearLayout lookups only confirm that the views exist; their results are
        // discarded.
        requireChild<LinearLayout>(R.id.llRecordFive)
        requireChild<LinearLayout>(R.id.llRecordFour)
        requireChild<LinearLayout>(R.id.llRecordOne)
        requireChild<LinearLayout>(R.id.llRecordSix)
        requireChild<LinearLayout>(R.id.llRecordThree)
        requireChild<LinearLayout>(R.id.llRecordTwo)
        val expireTime = requireChild<AppCompatTextView>(R.id.tvVipRecordExpireTime)
        val memName = requireChild<AppCompatTextView>(R.id.tvVipRecordMemName)
        val orderNum = requireChild<AppCompatTextView>(R.id.tvVipRecordOrderNum)
        val payTime = requireChild<AppCompatTextView>(R.id.tvVipRecordPayTime)
        val payWay = requireChild<AppCompatTextView>(R.id.tvVipRecordPayWay)
        val takeEffectTime = requireChild<AppCompatTextView>(R.id.tvVipRecordTakeEffectTime)
        // The cast requires the layout root to be a ConstraintLayout; any other root type throws
        // ClassCastException.
        val binding = ItemOpenRecordBinding(
            view as ConstraintLayout, expireTime, memName, orderNum, payTime, payWay, takeEffectTime
        )
        return VipRecordViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return records.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only VipRecordViewHolder instances.
        val h = holder as VipRecordViewHolder
        val bean = records[position]
        val binding = h.binding
        binding.takeEffectTime.text = bean.vipStartTimeStr
        binding.expireTime.text = bean.vipEndTimeStr
        binding.memName.text = bean.appName
        binding.payWay.text = bean.channelStr
        binding.payTime.text = bean.payTimeStr
        binding.orderNum.text = bean.transactionId
    }
}
