/*
 * Diff rules for option lists: an option's identity is its label plus its content, so changed
 * content counts as a removal and an insertion, while contents compare by equals.
 */
package ai.dordevik.anurasdk.output.selftest2

import ai.dordevik.anurasdk.output.selftest.SelfTestOption

import androidx.recyclerview.widget.DiffUtil

object OptionDiffCallback : DiffUtil.ItemCallback<SelfTestOption>() {

    override fun areItemsTheSame(oldItem: SelfTestOption, newItem: SelfTestOption): Boolean {
        return oldItem.label == newItem.label && oldItem.content == newItem.content
    }

    override fun areContentsTheSame(oldItem: SelfTestOption, newItem: SelfTestOption): Boolean {
        return oldItem == newItem
    }
}
