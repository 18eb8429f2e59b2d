/*
 * Holds one option row's binding and the adapter that created it.
 */
package ai.dordevik.anurasdk.output.selftest2

import ai.dordevik.anurasdk.output.binding.ItemTextBinding

import androidx.recyclerview.widget.RecyclerView

class OptionViewHolder(
    val adapter: OptionAdapter,
    val binding: ItemTextBinding,
) : RecyclerView.ViewHolder(binding.root)
