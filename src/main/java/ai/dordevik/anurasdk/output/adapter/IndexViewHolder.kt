/*
 * Holds one index card's binding plus its creating adapter, whose flags onBindViewHolder reads.
 */
package ai.dordevik.anurasdk.output.adapter

import ai.dordevik.anurasdk.output.binding.BloodOxygenMeasureBinding
import androidx.recyclerview.widget.RecyclerView

class IndexViewHolder(val adapter: HealthIndexAdapter, val binding: BloodOxygenMeasureBinding) :
    RecyclerView.ViewHolder(binding.root)
