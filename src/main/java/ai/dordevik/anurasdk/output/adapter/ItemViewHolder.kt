/*
 * Keeps a banner card's view binding so its child views are reachable without further lookups.
 */
package ai.dordevik.anurasdk.output.adapter

import ai.dordevik.anurasdk.output.binding.ItemCardBinding
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.root)
