/*
 * Holds the three TextViews of a pulse row, taken from the binding once so the adapter can set
 * pulse, HRV and status text without repeated lookups.
 */
package ai.dordevik.anurasdk.output.pulsehistory2

import ai.dordevik.anurasdk.output.binding.ItemStatusBinding

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class PulseItemViewHolder(binding: ItemStatusBinding) : RecyclerView.ViewHolder(binding.rootView) {
    val pulseValueView: TextView = binding.statusDescription
    val hrvValueView: TextView = binding.status
    val statusValueView: TextView = binding.statusValue
}
