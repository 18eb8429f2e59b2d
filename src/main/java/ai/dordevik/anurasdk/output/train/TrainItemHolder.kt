/*
 * Shows Train records as cards and reports which one is tapped. Each row inflates the card layout
 * and wraps its views in ItemCardBinding inside an ExerciseActionViewHolder. On bind it loads the
 * thumb through Glide and sets the name and a duration line. Callers fill items and must notify
 * the adapter themselves.
 */
package ai.dordevik.anurasdk.output.train

import ai.dordevik.anurasdk.output.binding.ItemCardBinding
import ai.dordevik.anurasdk.output.codec2.DurationUnits
import ai.dordevik.anurasdk.output.codec2.TimeUtil
import ai.dordevik.anurasdk.output.exercise2.ExerciseActionViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.model.Train

/** The trainings of one body area; a click hands the training's id to onTrainSelected. */
class TrainItemHolder : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Typed Any?, but onBindViewHolder casts every entry to Train, so a null or non-Train entry
     * makes binding throw.
     */
    val items = ArrayList<Any?>()

    /**
     * Read when a row is clicked, not when it is bound, so setting it later still reaches rows
     * already on screen.
     */
    var onTrainSelected: ((Int) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row uses this one layout; attachToRoot is false because
        // the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_exercise_area_train, parent, false)
        val binding = ItemCardBinding(
            view as ConstraintLayout,
            view.findViewById<ImageView>(R.id.exercise_train_icon),
            view.findViewById<TextView>(R.id.train_name),
            view.findViewById<TextView>(R.id.train_time),
            2
        )
        return ExerciseActionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val train = items[position] as Train
        val binding = (holder as ExerciseActionViewHolder).binding
        Glide.with(binding.iconView).load(train.thumb).into(binding.iconView)
        binding.titleLabel.text = train.name
        // train.duration goes through secondsToMinutesCeil and DurationUnits, and both results
        // fill the description string.
        binding.subtitleLabel.text = binding.rootLayout.resources.getString(
            R.string.aijkjcy_exercise_action_description,
            TimeUtil.secondsToMinutesCeil(train.duration),
            DurationUnits.unitOf(train.duration)
        )
        // Set again on every bind, replacing a recycled holder's old listener, so a tap reports
        // the train shown now.
        holder.itemView.setOnClickListener { onTrainSelected?.invoke(train.id) }
    }
}
