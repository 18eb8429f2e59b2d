/*
 * Shows locations as rows. Each row loads the location's thumb into its icon, shows its name and a
 * train-count string, and sends clicks through a ClickDispatcher built with the code 2, this
 * adapter and the location. Binding reads the application context from AppContextHolder2, so that
 * holder must be set before any row is bound. Callers fill locations and notify the adapter
 * themselves.
 */
package ai.dordevik.anurasdk.output.exercise2

import ai.dordevik.anurasdk.output.adapters.ClickDispatcher
import ai.dordevik.anurasdk.output.binding.ItemCardBinding
import ai.dordevik.anurasdk.output.callbacks2.SwitchAction
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.exercise.model.Location
import com.bumptech.glide.Glide

class ExerciseAreaAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var areaClickListener: SwitchAction
    val locations = mutableListOf<Location>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_exercise_area, parent, false)
        // Id of the view looked up last, reported when it is missing
        var missingId = R.id.exercise_area_icon
        // Views are checked in the order icon, container, name, count, and the first one missing
        // is reported by its resource name.
        val iconView = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (iconView != null) {
            missingId = R.id.exercise_area_icon_container
            if (ViewBindings.findChildViewById<CardView>(view, missingId) != null) {
                missingId = R.id.exercise_area_name
                val nameView = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (nameView != null) {
                    missingId = R.id.exercise_count
                    val countView = ViewBindings.findChildViewById<TextView>(view, missingId)
                    if (countView != null) {
                        // The root is cast to ConstraintLayout, so a layout with a different root
                        // type fails here with a ClassCastException.
                        return ExerciseAreaViewHolder(
                            ItemCardBinding(view as ConstraintLayout, iconView, nameView, countView, 1)
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val areaHolder = holder as ExerciseAreaViewHolder

        val location = locations[position]
        Glide.with(areaHolder.binding.iconView).load(location.thumb).into(areaHolder.binding.iconView)
        areaHolder.binding.titleLabel.text = location.name
        // Resources come from the stored application context rather than from the row's view. If
        // the holder is unset, binding stops with an IllegalStateException.
        val appContext = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
        // location.trainNum fills the placeholder of the count string.
        areaHolder.binding.subtitleLabel.text = appContext.resources.getString(
            R.string.aijkjcy_exercise_count,
            location.trainNum
        )

        // The listener goes on the binding root, which is also the holder's itemView, and is
        // replaced on each bind.
        areaHolder.binding.rootLayout.setOnClickListener(
            ClickDispatcher(
                2,
                this,
                location
            )
        )
    }

    override fun getItemCount(): Int = locations.size
}
