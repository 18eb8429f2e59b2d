package ai.dordevik.anurasdk.output.subscribe2

import androidx.recyclerview.widget.RecyclerView

/**
 * 持有条目 ViewBinding 的 RecyclerView.ViewHolder。
 */
class ProductViewHolder(val binding: ItemViewBinding) : RecyclerView.ViewHolder(binding.root)
