/*
 * Lists pulse readings in a RecyclerView, one row per reading. setPulses replaces the adapter's
 * own list and asks for a full redraw. onCreateViewHolder inflates a row layout, checks that every
 * required child view exists, and wraps them in an ItemStatusBinding held by a PulseViewHolder.
 * onBindViewHolder then fills that row with the reading, its time, and a status label whose text
 * and color depend on which range the value falls in.
 */
package ai.dordevik.anurasdk.output.pulse2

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
import com.velsaren.monitor.db.model.Pulse

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class PulseAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Changes made straight to this public list are not reported to the RecyclerView; setPulses
     * copies the input in and then notifies.
     */
    val pulses = ArrayList<Pulse>()

    fun setPulses(list: List<Pulse>) {
        this.pulses.clear()
        this.pulses.addAll(list)
        // Tells the RecyclerView that any row may have changed, so all visible rows are rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pulses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_heart_rate_history, parent, false)
        // Look up each required child view; the id of the first missing one is reported
        var missingId = R.id.history_icon
        if (ViewBindings.findChildViewById<ImageView>(view, missingId) != null) {
            missingId = R.id.history_status
            val statusView = ViewBindings.findChildViewById<TextView>(view, missingId)
            if (statusView != null) {
                missingId = R.id.history_time
                val timeView = ViewBindings.findChildViewById<TextView>(view, missingId)
                if (timeView != null) {
                    missingId = R.id.history_title
                    // The title and unit views must exist, but only the status, time and value
                    // views are handed to the binding.
                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                        missingId = R.id.history_unit
                        if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                            missingId = R.id.history_value
                            val valueView = ViewBindings.findChildViewById<TextView>(view, missingId)
                            if (valueView != null) {
                                val binding = ItemStatusBinding(view as ConstraintLayout, statusView, timeView, valueView, 2)
                                return PulseViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId still holds the id checked last, so a
        // layout without history_time gets a message naming history_time.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only returns a PulseViewHolder or throws.
        with(holder as PulseViewHolder) {
            val pulse: Pulse = pulses[position]
            val binding = holder.binding
            val context = binding.rootView.context
            val pulseValue = pulse.pulse
            // Readings of zero or below show as "--", so 72 shows "72" but 0 shows "--".
            val value = if (pulseValue > 0) pulseValue.toString() else "--"
            binding.statusDescription.text = value
            // Date(createTime) reads the value as epoch milliseconds, and a new formatter with the
            // device locale is built on every bind.
            binding.statusValue.text = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault()).format(Date(pulse.createTime))
            // Branches are tested in order, so 60 through 100 inclusive count as normal: 101 gives
            // tachycardia, 59 gives bradycardia, 100 gives normal, and 0 or below gives the
            // unknown text and color.
            val (statusText, colorRes) = when {
                pulseValue <= 0 -> context.getString(R.string.aijkjcy_health_archive_unknown) to R.color.aijkjcy_c_8F8F8F
                pulseValue > 100 -> context.getString(R.string.aijkjcy_heart_rate_detail_tachycardia) to R.color.aijkjcy_status_color_high
                pulseValue < 60 -> context.getString(R.string.aijkjcy_heart_rate_detail_bradycardia) to R.color.aijkjcy_status_color_low
                else -> context.getString(R.string.aijkjcy_heart_rate_detail_normal) to R.color.aijkjcy_status_color_normal
            }
            binding.status.text = statusText
            binding.status.setTextColor(ContextCompat.getColor(context, colorRes))
        }
    }
}
