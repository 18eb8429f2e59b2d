/*
 * Row holder for ExerciseAreaAdapter, keeping the ItemCardBinding whose root is the item view.
 */
package ai.dordevik.anurasdk.output.exercise2

import ai.dordevik.anurasdk.output.binding.ItemCardBinding

import androidx.recyclerview.widget.RecyclerView

class ExerciseAreaViewHolder(val binding: ItemCardBinding) : RecyclerView.ViewHolder(binding.rootLayout)
