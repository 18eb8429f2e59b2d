package ai.dordevik.anurasdk.output.subscribe2

import androidx.recyclerview.widget.RecyclerView

/** A row of FeatureAdapter, which it reads its style from. */
class FeatureViewHolder(val featureAdapter: FeatureAdapter, val binding: FeatureItemBinding) :
    RecyclerView.ViewHolder(binding.root)
