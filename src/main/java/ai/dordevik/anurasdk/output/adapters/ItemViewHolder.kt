/*
 * Binds a PulseHistoryAdapter row to its ItemBinding for RecyclerView recycling.
 */
package ai.dordevik.anurasdk.output.adapters

import ai.dordevik.anurasdk.output.binding.ItemBinding

import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val adapter: PulseHistoryAdapter, val binding: ItemBinding) :
    RecyclerView.ViewHolder(binding.root)
