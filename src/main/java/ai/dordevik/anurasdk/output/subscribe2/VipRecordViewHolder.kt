/*
 * Holds the ItemOpenRecordBinding for one record row and uses its root as the item view.
 */
package ai.dordevik.anurasdk.output.subscribe2

import androidx.recyclerview.widget.RecyclerView

class VipRecordViewHolder(
    val binding: ItemOpenRecordBinding
) : RecyclerView.ViewHolder(binding.root) {

}
