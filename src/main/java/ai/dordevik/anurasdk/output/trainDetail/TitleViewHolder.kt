/*
 * Holds the ItemTextBinding of one TrainTitle row that TrainDetailAdapter creates and binds.
 */
package ai.dordevik.anurasdk.output.trainDetail

import ai.dordevik.anurasdk.output.binding.ItemTextBinding
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(
    val binding: ItemTextBinding,
) : RecyclerView.ViewHolder(binding.rootLayout)
