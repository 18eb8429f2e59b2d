/*
 * Holds the DialogFaceTrialBinding of the single header row that HeaderAdapter creates and binds.
 */
package ai.dordevik.anurasdk.output.trainDetail

import ai.dordevik.anurasdk.output.binding.DialogFaceTrialBinding
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(
    val binding: DialogFaceTrialBinding,
) : RecyclerView.ViewHolder(binding.rootLayout)
