/*
 * Drives a list of self-test question pages, each with its own nested option list. The caller sets
 * questions and a parallel selections list indexed by position; a shorter selections list just
 * means no choice at the missing positions. A full bind sets the title, hands the options to the
 * page's option adapter and restores the stored choice. A bind carrying the "payload_selection"
 * payload only moves the highlight.
 */
package ai.dordevik.anurasdk.output.selftest2

import ai.dordevik.anurasdk.output.binding.EventBuilder
import ai.dordevik.anurasdk.output.dispatch.ArgTask
import ai.dordevik.anurasdk.output.selftest.SelfTestQuestion
import ai.dordevik.anurasdk.output.selftest3.QuizFunction

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

class QuestionAdapter(val onOptionSelected: QuizFunction) :
    RecyclerView.Adapter<QuestionViewHolder>() {

    init {
        // Item ids come from the question ids
        setHasStableIds(true)
    }

    var questions: List<SelfTestQuestion> = emptyList()

    // Selected option index for each question position
    var selections: MutableList<Int?> = ArrayList()

    override fun getItemCount(): Int = questions.size

    /**
     * Returns NO_ID for a position past the end or for a question without an id.
     */
    override fun getItemId(position: Int): Long {
        return questions.getOrNull(position)?.id?.toLong() ?: RecyclerView.NO_ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_self_test_question_page, parent, false)
        // The first missing child id is reported, and the root is cast to LinearLayout only after
        // both children are found.
        var id = R.id.questionOptionList
        val questionOptionList = ViewBindings.findChildViewById<RecyclerView>(view, id)
        if (questionOptionList != null) {
            id = R.id.questionTitle
            val questionTitle = ViewBindings.findChildViewById<TextView>(view, id)
            if (questionTitle != null) {
                val binding = EventBuilder(view as LinearLayout, questionOptionList, questionTitle, 0)
                return QuestionViewHolder(this, binding)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: QuestionViewHolder, position: Int) {
        val question = questions[position]

        // ✅ 从selections中查找 该answer的选中情况
        val selection = selections.getOrNull(position)

        // The holder starts at -1 until its first bind.
        holder.boundPosition = position
        (holder.binding.questionTitle as TextView).text = question.title

        val function = ArgTask(7, holder, selection)

        val options = question.options

        // ListAdapter runs the passed task as the commit callback once the new option list has
        // been applied.
        holder.optionAdapter.submitList(options, function)

        selection?.let {
            holder.optionAdapter.updateSelectedPosition(it)
        }
    }

    override fun onBindViewHolder(
        holder: QuestionViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // A selection-only change skips resubmitting the options and setting the title. Any other
        // payload falls through to super, which performs the full bind.
        if (payloads.contains("payload_selection")) {
            // ✅ 从selections中查找 该answer的选中情况
            val selection = selections.getOrNull(position)
            holder.optionAdapter.updateSelectedPosition(selection)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }
}
