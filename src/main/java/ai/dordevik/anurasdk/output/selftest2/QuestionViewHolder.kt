/*
 * Builds one question page as a vertical nested list of options, with an OptionAdapter that is
 * created once per holder and reused across binds. The item animator is removed so highlight
 * changes redraw at once, without change animations. The option click handler is wired with this
 * holder and the outer adapter.
 */
package ai.dordevik.anurasdk.output.selftest2

import ai.dordevik.anurasdk.output.binding.EventBuilder
import ai.dordevik.anurasdk.output.callbacks.TrainUpdateDispatcher

import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class QuestionViewHolder(
    adapter: QuestionAdapter,
    val binding: EventBuilder,
) : RecyclerView.ViewHolder(binding.root as LinearLayout) {

    val optionAdapter = OptionAdapter(OptionDiffCallback)
    var boundPosition = -1

    init {
        val layoutManager = LinearLayoutManager(itemView.context)
        val optionList = binding.questionOptionList as RecyclerView
        optionList.layoutManager = layoutManager
        optionList.adapter = optionAdapter
        optionList.itemAnimator = null
        val clickDispatcher = TrainUpdateDispatcher(1, this, adapter)
        optionAdapter.optionClickHandler = clickDispatcher
    }
}
