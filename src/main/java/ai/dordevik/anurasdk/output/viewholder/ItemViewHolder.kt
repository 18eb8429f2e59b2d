package ai.dordevik.anurasdk.output.viewholder

import ai.dordevik.anurasdk.output.binder.DataSource
import ai.dordevik.anurasdk.output.recycler.MessageAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tools.pay.entity.PushMessage

/**
 * A message row of the notice list: [item] is the message last bound to it; a tap marks it read in
 * [dataSource] and hands the row to [listener].
 */
class ItemViewHolder(val adapter: MessageAdapter, itemView: View, val dataSource: DataSource) : RecyclerView.ViewHolder(itemView) {
    var listener: ((ItemViewHolder, Int) -> Unit)? = null
    var item: PushMessage? = null

    init {
        itemView.setOnClickListener {
            val message = item ?: return@setOnClickListener
            dataSource.markRead(message)
            listener?.invoke(this, bindingAdapterPosition)
        }
    }

    fun getView(id: Int): View = itemView.findViewById(id)
}
