/*
 * Shows trains as rows of a RecyclerView. onCreateViewHolder inflates the row layout and checks
 * that its required child views exist, onBindViewHolder fills one row from trains[position], and
 * getItemCount reports the list size. Callers fill the public trains list and must notify the
 * adapter themselves, as ExerciseListAdapter does after replacing the contents. Each row's click
 * goes through a ClickDispatcher built with the code 1, this adapter and that row's train.
 * onTrainClick is the SwitchAction passed in at construction.
 */
package ai.dordevik.anurasdk.output.exercise2

import ai.dordevik.anurasdk.output.adapters.ClickDispatcher
import ai.dordevik.anurasdk.output.callbacks2.SwitchAction
import ai.dordevik.anurasdk.output.codec2.DurationUnits
import ai.dordevik.anurasdk.output.codec2.TimeUtil

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.model.Train
import com.bumptech.glide.Glide

import ai.dordevik.anurasdk.output.binding.ItemCardBinding

class ExerciseActionAdapter(val onTrainClick: SwitchAction) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by position. The owner changes it in place, so changes appear only after a
     * notify call on this adapter.
     */
    val trains = mutableListOf<Train>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_exercise_action, parent, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = R.id.exercise_action_description
        // Lookups run in a fixed order and stop at the first absent view, and missingId then names
        // that view in the exception.
        val descriptionView = ViewBindings.findChildViewById<TextView>(view, missingId)
        if (descriptionView != null) {
            missingId = R.id.exercise_action_icon
            val iconView = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (iconView != null) {
                missingId = R.id.exercise_action_icon_container
                if (ViewBindings.findChildViewById<CardView>(view, missingId) != null) {
                    missingId = R.id.exercise_action_title
                    val titleView = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (titleView != null) {
                        // The root is cast to ConstraintLayout, so a layout with another root type
                        // fails here with a ClassCastException.
                        return ExerciseActionViewHolder(
                            ItemCardBinding(view as ConstraintLayout, descriptionView, iconView, titleView)
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actionViewHolder = holder as ExerciseActionViewHolder

        val train = trains[position]
        // A new listener is set on every bind, so a recycled holder drops the listener left by the
        // train it showed before.
        holder.itemView.setOnClickListener(
            ClickDispatcher(
                1,
                this,
                train
            )
        )

        actionViewHolder.binding.run {
            Glide.with(iconView).load(train.thumb).into(iconView)

            subtitleLabel.text = train.name
            // The title shows the duration, formatted from train.duration through
            // TimeUtil.secondsToMinutesCeil and DurationUnits.unitOf as the string's arguments,
            // while the subtitle above shows the name.
            titleLabel.text = rootLayout.resources.getString(
                R.string.aijkjcy_exercise_action_description,
                TimeUtil.secondsToMinutesCeil(train.duration),
                DurationUnits.unitOf(train.duration)
            )
        }
    }

    override fun getItemCount(): Int = trains.size
}
