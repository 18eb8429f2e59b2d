/*
 * Keeps a row's binding so the adapter can set its views when binding.
 */
package ai.dordevik.anurasdk.output.bloodoxygen4

import ai.dordevik.anurasdk.output.binding.ItemStatusBinding

import androidx.recyclerview.widget.RecyclerView

class BloodOxygenViewHolder(val binding: ItemStatusBinding) :
    RecyclerView.ViewHolder(binding.rootView)
