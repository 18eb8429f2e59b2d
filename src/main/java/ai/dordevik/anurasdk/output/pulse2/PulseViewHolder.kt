package ai.dordevik.anurasdk.output.pulse2

import ai.dordevik.anurasdk.output.binding.ItemStatusBinding

import androidx.recyclerview.widget.RecyclerView

/**
 * Row views are reached through the binding; rootView is the row's root view.
 */
class PulseViewHolder(val binding: ItemStatusBinding) : RecyclerView.ViewHolder(binding.rootView) {

}
