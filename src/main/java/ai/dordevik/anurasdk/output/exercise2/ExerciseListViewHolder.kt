/*
 * Row holder for ExerciseListAdapter, whose item view is the ActionBundle root cast to
 * ConstraintLayout.
 */
package ai.dordevik.anurasdk.output.exercise2

import ai.dordevik.anurasdk.output.binding.ActionBundle

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

class ExerciseListViewHolder(val binding: ActionBundle) : RecyclerView.ViewHolder(binding.rootLayout as ConstraintLayout)
