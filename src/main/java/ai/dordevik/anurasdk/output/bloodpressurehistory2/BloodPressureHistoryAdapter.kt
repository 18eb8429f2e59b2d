/*
 * Shows a RecyclerView list of blood pressure readings, one row per reading, with systolic and
 * diastolic values, a status text colored by whether both values fall in a normal range, and a
 * formatted date. Callers fill items; getItemViewType casts each element to
 * BloodPressureContentItem and returns 1, so rows go through the content branch of
 * onCreateViewHolder. That branch inflates the content layout, checks every required child view in
 * a fixed order and wraps the text views in a CustomerServiceBinding and a
 * BloodPressureViewHolder, which onBindViewHolder then fills. Row colors are read through
 * AppContextHolder2.appContext, so it must be set before any row is bound.
 */
package ai.dordevik.anurasdk.output.bloodpressurehistory2

import ai.dordevik.anurasdk.output.binding.CustomerServiceBinding
import ai.dordevik.anurasdk.output.bloodpressure2.BloodPressureContentItem
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.itembinding.TitleItemBinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.velsaren.monitor.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BloodPressureHistoryAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutable backing list that the caller fills; nothing in this class calls a notify method, so
     * whoever changes the list must notify the adapter.
     */
    val items = ArrayList<Any>()

    override fun getItemCount(): Int = items.size

    /**
     * The cast throws ClassCastException for any element that is not a BloodPressureContentItem,
     * so a wrong element fails here, before a holder is created or bound.
     */
    override fun getItemViewType(position: Int): Int {
        // every list item is expected to be a content item
        items[position] as BloodPressureContentItem
        return 1
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // Inflates the title layout and throws a NullPointerException naming the resource if
            // its title TextView is missing.
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.aijkjcy_item_blood_pressure_history_title, parent, false)
                val id = R.id.title
                val title = ViewBindings.findChildViewById<TextView>(view, id)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(id)
                    )
                val layout = view as LinearLayout
                TitleItemBinding(19, layout, title)
                TitleViewHolder(layout)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.aijkjcy_item_blood_pressure_history_content, parent, false)
                // holds the id of the view looked up last, reported when it is missing
                var id = R.id.blood_pressure_date_container
                // Each lookup runs only if the one before it succeeded, and id is moved forward
                // first, so the first missing view is the one named at the end. For example, if
                // the date container exists but the date text is missing, id stays
                // R.id.blood_pressure_date_time.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                    id = R.id.blood_pressure_date_time
                    val dateTime = ViewBindings.findChildViewById<TextView>(view, id)
                    if (dateTime != null) {
                        id = R.id.blood_pressure_dia_container
                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                            id = R.id.blood_pressure_dia_value
                            val diaValue = ViewBindings.findChildViewById<TextView>(view, id)
                            if (diaValue != null) {
                                id = R.id.blood_pressure_icon
                                if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                    id = R.id.blood_pressure_status_value
                                    val statusValue = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (statusValue != null) {
                                        id = R.id.blood_pressure_sys_container
                                        if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                            id = R.id.blood_pressure_sys_value
                                            val sysValue = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (sysValue != null) {
                                                // The containers and the icon are only checked for
                                                // presence; only the four text views and the root go
                                                // into the binding.
                                                val binding = CustomerServiceBinding(
                                                    view as ConstraintLayout,
                                                    dateTime,
                                                    diaValue,
                                                    statusValue,
                                                    sysValue,
                                                    7
                                                )
                                                return BloodPressureViewHolder(binding)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the lookups above returned null.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                items[position]
                // no list item can be bound to a title row
                throw ClassCastException()
            }

            is BloodPressureViewHolder -> {
                // The cast throws ClassCastException if the element at this position is not a
                // content item.
                val content = items[position] as BloodPressureContentItem

                holder.sysValue.text = content.bloodPressure.sys.toString()
                holder.diaValue.text = content.bloodPressure.dia.toString()

                // Both bounds are inclusive, and both values must be in range. For example, 120/80
                // and 130/85 count as normal, while 135/80 does not because 135 is above 130.
                val normalStatus = content.bloodPressure.sys in 90..130
                        && content.bloodPressure.dia in 60..85
                val color = if (normalStatus) {
                    // AppContextHolder2.appContext must be set before any row is bound, or binding
                    // throws IllegalStateException.
                    val context = AppContextHolder2.appContext
                        ?: throw IllegalStateException("call init first")
                    // The theme argument is null, so the color is resolved without a theme.
                    context.resources.getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_normal,
                        null
                    )
                } else {
                    val context = AppContextHolder2.appContext
                        ?: throw IllegalStateException("call init first")
                    context.resources.getColor(
                        R.color.aijkjcy_home_bottom_sheet_blood_pressure_color_abnormal,
                        null
                    )
                }

                holder.statusValue.setTextColor(color)
                // The text comes from the item as is; only its color follows the numeric range
                // check above.
                holder.statusValue.text = content.bloodPressure.status

                // Date(Long) reads createTime as milliseconds since the epoch.
                val date = Date(content.bloodPressure.createTime)
                // A new formatter is created on every bind, using the default locale and time
                // zone. It gives month.day and a 24-hour time, for example "03.05 14:07".
                val format = SimpleDateFormat("MM.dd HH:mm", Locale.getDefault())
                holder.dateTimeValue.text = format.format(date)
            }
        }
    }
}
