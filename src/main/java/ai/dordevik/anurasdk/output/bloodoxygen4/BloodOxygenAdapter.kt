/*
 * Shows a list of blood-oxygen readings. Each row shows the percentage, a formatted time, and a
 * severity label whose colour depends on the value's range. Callers fill the public items list,
 * and the adapter reads from it when binding rows. onCreateViewHolder inflates the row layout and
 * wires its views into ItemStatusBinding by hand. It stops with an exception if any required child
 * view is missing.
 */
package ai.dordevik.anurasdk.output.bloodoxygen4

import ai.dordevik.anurasdk.output.binding.ItemStatusBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R
import com.velsaren.monitor.db.model.BloodOxygen

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BloodOxygenAdapter : RecyclerView.Adapter<BloodOxygenViewHolder>() {

    /**
     * The adapter never calls notify methods itself, so whoever changes this list must do so on
     * the main thread and then notify the adapter.
     */
    val items = arrayListOf<BloodOxygen>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BloodOxygenViewHolder, position: Int) {
        val bloodOxygen = items[position]
        holder.binding.run {
            val context = rootView.context
            statusDescription.text = "${bloodOxygen.valuePercent}%"
            // createTime is handed to Date, so it is read as epoch milliseconds.
            val time = Date(bloodOxygen.createTime)
            // A new formatter is created on every bind; the pattern gives month.day and a 24-hour
            // hour:minute in the default locale.
            status.text = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(time)
            // Ranges are checked in order: 97 is normal, 93 is mild, 85 is moderate, and 79 or any
            // negative value is severe. Anything above 100 still counts as normal, because the top
            // bound is Int.MAX_VALUE.
            val (text, color) = when (bloodOxygen.valuePercent) {
                in 95..Int.MAX_VALUE -> context.getString(R.string.aijkjcy_blood_oxygen_status_normal) to ContextCompat.getColor(
                    context,
                    R.color.aijkjcy_blood_oxygen_level_normal
                )

                in 91..94 -> context.getString(R.string.aijkjcy_blood_oxygen_status_mild) to ContextCompat.getColor(
                    context,
                    R.color.aijkjcy_blood_oxygen_level_mild
                )

                in 80..90 -> context.getString(R.string.aijkjcy_blood_oxygen_status_moderate) to ContextCompat.getColor(
                    context,
                    R.color.aijkjcy_blood_oxygen_level_moderate
                )

                else -> context.getString(R.string.aijkjcy_blood_oxygen_status_severe) to ContextCompat.getColor(
                    context,
                    R.color.aijkjcy_blood_oxygen_level_severe
                )
            }
            statusValue.text = text
            statusValue.setTextColor(color)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BloodOxygenViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_capture_blood_oxygen_content,
            parent,
            false
        )
        // Each required child is looked up in turn; the id of the first missing one is reported
        var id = R.id.oxygen_date_time
        val dateTime = ViewBindings.findChildViewById<TextView>(view, id)
        if (dateTime != null) {
            id = R.id.oxygen_icon
            // The icon and the label are only checked to exist; neither is passed into the
            // binding.
            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                id = R.id.oxygen_label
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    id = R.id.oxygen_status_value
                    val statusValue = ViewBindings.findChildViewById<TextView>(view, id)
                    if (statusValue != null) {
                        id = R.id.oxygen_value
                        val value = ViewBindings.findChildViewById<TextView>(view, id)
                        if (value != null) {
                            // The cast requires the layout's root to be a ConstraintLayout; any
                            // other root type throws ClassCastException here.
                            return BloodOxygenViewHolder(
                                ItemStatusBinding(view as ConstraintLayout, dateTime, statusValue, value, 1)
                            )
                        }
                    }
                }
            }
        }
        // The id variable was last set before the lookup that failed, so it names the first
        // missing view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
