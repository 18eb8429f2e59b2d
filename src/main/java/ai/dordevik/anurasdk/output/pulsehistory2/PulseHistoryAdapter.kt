/*
 * Shows a mixed list of section titles and pulse readings in a RecyclerView. getItemViewType maps
 * each item's class to view type 0 or 1. onCreateViewHolder inflates the matching layout, checks
 * that its views are present and wraps them in a holder. onBindViewHolder then casts the item at
 * that position back to its class and fills in the text. Pulse rows read their format strings
 * through AppContextHolder2.appContext, which must be set before any pulse row is bound. The
 * adapter calls no notify method itself.
 */
package ai.dordevik.anurasdk.output.pulsehistory2

import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.items.ListItem
import ai.dordevik.anurasdk.output.items.PulseItem
import ai.dordevik.anurasdk.output.items.TitleItem
import ai.dordevik.anurasdk.output.net.TaskHolder
import ai.dordevik.anurasdk.output.binding.ItemStatusBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

class PulseHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers change this list directly, and its order is the display order. Both the view type
     * and the binding index into it by position, so every change must be followed by the matching
     * notify call on the adapter.
     */
    val items = ArrayList<ListItem>()

    /**
     * The when has no else branch, so it compiles only because TitleItem and PulseItem cover every
     * ListItem subtype. The codes 0 and 1 must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is TitleItem -> 0
        is PulseItem -> 1
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                // attachToRoot is false because RecyclerView adds the row itself; parent is passed
                // only so the layout params are resolved.
                val view = inflater.inflate(R.layout.aijkjcy_item_pulse_history_title, parent, false)
                val titleId = R.id.title
                val titleText = ViewBindings.findChildViewById<TextView>(view, titleId)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(titleId)
                    )
                // The root is cast to LinearLayout, so the title layout's root must be one, or
                // this throws ClassCastException.
                val binding = TaskHolder(view as LinearLayout, titleText, 18, false)
                TitleViewHolder(binding)
            }

            1 -> {
                val view = inflater.inflate(R.layout.aijkjcy_item_pulse_history_content, parent, false)
                // Every child of the layout must be present; viewId names the one checked last.
                var viewId = R.id.pulse_container
                if (ViewBindings.findChildViewById<LinearLayout>(view, viewId) != null) {
                    viewId = R.id.pulse_date
                    if (ViewBindings.findChildViewById<TextView>(view, viewId) != null) {
                        viewId = R.id.pulse_date_container
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, viewId) != null) {
                            viewId = R.id.pulse_date_time
                            if (ViewBindings.findChildViewById<TextView>(view, viewId) != null) {
                                viewId = R.id.pulse_device_container
                                if (ViewBindings.findChildViewById<LinearLayout>(view, viewId) != null) {
                                    viewId = R.id.pulse_hrv_container
                                    if (ViewBindings.findChildViewById<LinearLayout>(view, viewId) != null) {
                                        viewId = R.id.pulse_hrv_value
                                        // The containers and the date views are only checked for
                                        // existence. Only the three TextViews found from here on
                                        // are kept in the binding.
                                        val pulseHrvValue = ViewBindings.findChildViewById<TextView>(view, viewId)
                                        if (pulseHrvValue != null) {
                                            viewId = R.id.pulse_status_container
                                            if (ViewBindings.findChildViewById<LinearLayout>(view, viewId) != null) {
                                                viewId = R.id.pulse_status_value
                                                val pulseStatusValue =
                                                    ViewBindings.findChildViewById<TextView>(view, viewId)
                                                if (pulseStatusValue != null) {
                                                    viewId = R.id.pulse_value
                                                    val pulseValue =
                                                        ViewBindings.findChildViewById<TextView>(view, viewId)
                                                    if (pulseValue != null) {
                                                        // The root is cast to ConstraintLayout, so the
                                                        // content layout's root must be one.
                                                        val binding = ItemStatusBinding(
                                                            view as ConstraintLayout,
                                                            pulseHrvValue,
                                                            pulseStatusValue,
                                                            pulseValue,
                                                            0
                                                        )
                                                        return PulseItemViewHolder(binding)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This is reached only when some lookup above returned null.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(viewId)
                )
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The holder's class was chosen from the item's class at creation, so each as-cast below holds
     * only while items has not changed without a notify call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                val item = items[position] as TitleItem
                holder.titleView.text = item.title
            }

            is PulseItemViewHolder -> {
                val item = items[position] as PulseItem
                // The context is looked up on every bind. It throws IllegalStateException if
                // AppContextHolder2 was never initialised.
                val pulseContext = AppContextHolder2.appContext
                    ?: throw IllegalStateException("call init first")
                // The reading's pulse number is formatted into the localised pulse string.
                pulseContext.resources.getString(
                    R.string.aijkjcy_home_history_pulse_value,
                    item.pulse.pulse
                ).also {
                    holder.pulseValueView.text = it
                }

                // The same context is read again for the HRV string, with the same failure if it
                // is unset.
                val hrvContext = AppContextHolder2.appContext
                    ?: throw IllegalStateException("call init first")
                hrvContext.resources.getString(
                    R.string.aijkjcy_home_history_pulse_hrv_value,
                    item.pulse.hrv
                ).also {
                    holder.hrvValueView.text = it
                }

                // Status text is shown as it is, with no format string.
                holder.statusValueView.text = item.pulse.status
            }
        }

    }
}
