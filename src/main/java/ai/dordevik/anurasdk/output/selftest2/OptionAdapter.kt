/*
 * Renders the option rows of one self-test question and keeps at most one row highlighted. Rows
 * come from ListAdapter, so each new option list is diffed with the supplied item callback before
 * any row changes. Callers move the highlight through updateSelectedPosition, which rebinds just
 * the old and new rows. Binding then compares each row with selectedPosition to pick its text
 * color and selected state, and attaches a click listener that carries the row's position.
 */
package ai.dordevik.anurasdk.output.selftest2

import ai.dordevik.anurasdk.output.binding.ItemTextBinding
import ai.dordevik.anurasdk.output.callbacks.TrainUpdateDispatcher
import ai.dordevik.anurasdk.output.clicks.ClickDispatcher
import ai.dordevik.anurasdk.output.selftest.SelfTestOption

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

class OptionAdapter(itemCallback: DiffUtil.ItemCallback<SelfTestOption>) :
    ListAdapter<SelfTestOption, OptionViewHolder>(itemCallback) {

    var selectedPosition: Int? = null
        private set

    /**
     * Passing null clears the highlight. Example: moving from 1 to 3 in a four-row list rebinds
     * rows 1 and 3 only. An index outside 0 until itemCount is still stored but triggers no
     * rebind.
     */
    fun updateSelectedPosition(position: Int?) {
        val old = selectedPosition
        selectedPosition = position

        if (old != null && old in 0 until itemCount) {
            notifyItemChanged(old)
        }
        if (position != null && position in 0 until itemCount) {
            notifyItemChanged(position)
        }
    }

    internal var optionClickHandler: TrainUpdateDispatcher? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_self_test_option, parent, false)
        // The cast runs before the child lookups, so a layout whose root is not a LinearLayout
        // fails with ClassCastException.
        val root = view as LinearLayout
        // id always holds the id being looked up, so the exception below names the first missing
        // child.
        var id = R.id.optionLabel
        val optionLabel = ViewBindings.findChildViewById<TextView>(view, id)
        if (optionLabel != null) {
            id = R.id.optionText
            val optionText = ViewBindings.findChildViewById<TextView>(view, id)
            if (optionText != null) {
                val binding = ItemTextBinding(root, optionLabel, optionText, 0)
                val holder = OptionViewHolder(this, binding)
                return holder
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val option = getItem(position)
        val binding = holder.binding
        val adapter = holder.adapter
        val context: Context = binding.root.context

        // A row is highlighted only when its index equals the stored selection, and isSelected
        // lets state-list drawables follow the same choice.
        val optionSelectedState = adapter.selectedPosition == position
        val primaryRed = R.color.aijkjcy_primary_red
        val textColor333333 = R.color.aijkjcy_color_333333
        binding.root.isSelected = optionSelectedState

        val textColor =
            if (optionSelectedState) ContextCompat.getColor(context, primaryRed)
            else ContextCompat.getColor(context, textColor333333)

        binding.titleText.setTextColor(textColor)
        binding.valueText.setTextColor(textColor)

        // A label of "A" is shown as "A.".
        binding.titleText.text = "${option.label}."
        binding.valueText.text = option.content

        binding.root.setOnClickListener(ClickDispatcher(position, 2, adapter))
    }
}
