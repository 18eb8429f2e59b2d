/*
 * Serves a repeated item list to a RecyclerView so the pager scrolls as if endless: the item count
 * is the list size times a repeat factor, and each position wraps back onto the list by modulo.
 * Items come from casting this adapter to the imported item adapter, so a subclass must be that
 * type too.
 */
package ai.dordevik.anurasdk.output.banner3

import ai.dordevik.anurasdk.output.adapter.BannerAdapter as ItemAdapter
import ai.dordevik.anurasdk.output.adapter.ItemViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.velsaren.monitor.feature.home.model.UerGoodBean
import com.bumptech.glide.Glide

abstract class BannerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // How many times the item list is repeated to fake endless scrolling.
    var rawPosition: Int = 0

    /**
     * Repeat factor, floored at 3 for one item and at 2 otherwise; rawPosition 0 with four items
     * gives 2, so getItemCount returns 8.
     */
    val virtualCount: Int
        get() = if (isSingleItem) {
            if (rawPosition <= 2) 3 else rawPosition
        } else {
            if (rawPosition < 2) 2 else rawPosition
        }

    val isSingleItem: Boolean
        get() = (this as ItemAdapter).items.size == 1

    final override fun getItemCount(): Int {
        val count = (this as ItemAdapter).items.size * virtualCount
        return when {
            isSingleItem -> 1
            count <= 0 -> 0
            count < 3 -> 3
            else -> count
        }
    }
    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val items = (this as ItemAdapter).items
        // With four items, position 9 binds item 1.
        val index = position % items.size
        val viewHolder = holder as ItemViewHolder
        val bean = items[index] as UerGoodBean

        Glide.with(viewHolder.itemView.context)
            .load(bean.avatar)
            .into(viewHolder.binding.iconView)
        viewHolder.binding.subtitleLabel.setText(bean.time)
        viewHolder.binding.titleLabel.setText(bean.comments)
    }
}
