/*
 * Holds the ItemCardBinding of one TrainAction row that TrainDetailAdapter creates and binds.
 */
package ai.dordevik.anurasdk.output.trainDetail

import ai.dordevik.anurasdk.output.binding.ItemCardBinding
import androidx.recyclerview.widget.RecyclerView

class ActionViewHolder(
    val binding: ItemCardBinding,
) : RecyclerView.ViewHolder(binding.rootLayout)
