/*
 * Shows one row per location, each holding a title and its own horizontal RecyclerView of that
 * location's trains. onCreateViewHolder builds the nested list once per row holder and gives it a
 * layout manager, an ExerciseActionAdapter sharing onTrainClick, and a spacing decoration.
 * onBindViewHolder then swaps that inner adapter's trains for the current location's, so train
 * clicks from every row reach the same SwitchAction.
 */
package ai.dordevik.anurasdk.output.exercise2

import ai.dordevik.anurasdk.output.callbacks2.SwitchAction
import ai.dordevik.anurasdk.output.binding.ActionBundle
import ai.dordevik.anurasdk.output.decoration.SpacingDecoration

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.model.Location

class ExerciseListAdapter(
    val onTrainClick: SwitchAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val locations = mutableListOf<Location>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_list_exercise_action, parent, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = R.id.exercise_action_list
        // The list is looked up first, then the title, and missingId names whichever is absent
        // first.
        val exerciseActionList = ViewBindings.findChildViewById<RecyclerView>(view, missingId)
        if (exerciseActionList != null) {
            missingId = R.id.exercise_action_title
            val titleView = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (titleView != null) {
                val binding = ActionBundle(view as ConstraintLayout, exerciseActionList, titleView, 29)

                // Setup happens here rather than in onBindViewHolder because recycled holders keep
                // their inner adapter, and adding the decoration on each bind would stack the
                // spacing.
                exerciseActionList.layoutManager = LinearLayoutManager(
                    parent.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                exerciseActionList.adapter = ExerciseActionAdapter(
                    onTrainClick
                )
                exerciseActionList.addItemDecoration(SpacingDecoration(12))

                return ExerciseListViewHolder(binding)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val exerciseListViewHolder = holder as ExerciseListViewHolder

        val location = locations[position]

        (exerciseListViewHolder.binding.titleLabel as TextView).apply {
            text = location.name
        }

        (exerciseListViewHolder.binding.exerciseActionList as RecyclerView).apply {
            // Only an ExerciseActionAdapter is refilled, and any other adapter leaves the row's
            // list untouched.
            when (val exerciseListAdapter = adapter) {
                is ExerciseActionAdapter -> {
                    exerciseListAdapter.trains.run {
                        // Clearing first drops the trains of the location this recycled holder
                        // showed before, and a null trainList leaves the row empty.
                        clear()
                        location.trainList?.run { addAll(this) }
                    }
                    // The whole inner list is redrawn because its contents were replaced all at
                    // once.
                    exerciseListAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getItemCount(): Int = locations.size
}
