/*
 * Renders a training plan as a list of section title rows and exercise action rows. Callers fill
 * the public items list with TrainTitle and TrainAction objects. getItemViewType maps TrainTitle
 * to view type 0 and everything else to 1, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills the row according to the holder's class. Action rows format durations
 * through AppContextHolder2.appContext, which must be set before binding, and they load thumbnails
 * with Glide.
 */
package ai.dordevik.anurasdk.output.trainDetail

import ai.dordevik.anurasdk.output.binding.ItemCardBinding
import ai.dordevik.anurasdk.output.binding.ItemTextBinding
import ai.dordevik.anurasdk.output.codec2.AppContextHolder2
import ai.dordevik.anurasdk.output.train2.TrainAction
import ai.dordevik.anurasdk.output.train2.TrainTitle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.bumptech.glide.Glide
import com.calorie.common.R as CommonR

class TrainDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the rows in display order. Any item that is not a TrainTitle is cast to TrainAction
     * when bound, so other types throw ClassCastException. RecyclerView shows changes to this list
     * only after a notify call.
     */
    val items = arrayListOf<Any>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 selects the title layout in onCreateViewHolder, and type 1 selects the action
        // layout.
        if (items[position] is TrainTitle) {
            return 0
        }
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TitleViewHolder) {
            val resources = holder.itemView.resources
            val item = items[position] as TrainTitle
            // Stays empty unless an action group repeats at least once, so warm-up and stretching
            // rows show a blank value text.
            var urlTitle = ""
            // type 0: warm-up, type 2: stretching, otherwise an action group
            val urlValue = when (item.type) {
                0 -> {
                    resources.getString(R.string.aijkjcy_exercise_warm_up)
                }
                2 -> {
                    resources.getString(R.string.aijkjcy_exercise_stretching)
                }
                else -> {
                    val groupText = resources.getString(R.string.aijkjcy_exercise_action_group_count, item.group)
                    val repeat = item.repeat
                    // A repeat count below 1 leaves the value text empty; for example, repeat = 3
                    // fills it with the repeat string formatted with 3.
                    if (repeat >= 1) {
                        urlTitle = resources.getString(R.string.aijkjcy_exercise_action_repeat_times, repeat)
                    }
                    groupText
                }
            }
            val binding = holder.binding
            binding.titleText.text = urlValue
            binding.valueText.text = urlTitle
        } else {
            if (holder is ActionViewHolder) {
                val item = items[position] as TrainAction
                val binding = holder.binding
                binding.titleLabel.text = item.action.name
                val action = item.action
                val time = action.duration
                // Resources come from the app context, not from the holder, so binding before
                // AppContextHolder2 has a context throws IllegalStateException.
                val context = AppContextHolder2.appContext ?: throw IllegalStateException("call init first")
                val resources = context.resources
                // The duration is split as seconds. For example, 3725 gives hour 1 and rest 125,
                // which gives minutes 2 and second 5.
                val hour = time.div(3600)
                val rest = time.rem(3600)
                val minutes = rest / 60
                val second = rest % 60
                // The largest non-zero unit picks the format. 3725 uses hour-minute-second, 125
                // uses minute-second, and 45 or 0 uses seconds only.
                val text: String = when {
                    hour != 0L -> {
                        resources.getString(CommonR.string.time_hour_minute_second, hour, minutes, second)
                    }
                    minutes != 0L -> {
                        resources.getString(CommonR.string.time_minute_second, minutes, second)
                    }
                    else -> {
                        resources.getString(CommonR.string.time_second, second)
                    }
                }
                binding.subtitleLabel.text = text
                val iconView = binding.iconView
                val requestBuilder = Glide.with(iconView)
                val result = action.thumb
                val loadGeneric = requestBuilder.load(result)
                val target = iconView
                loadGeneric.into(target)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 builds a title row, and any other value builds an action row.
        if (viewType == 0) {
            val inflate = LayoutInflater.from(parent.context)
                .inflate(R.layout.aijkjcy_item_train_detail_title, parent, false)
            // id of the child view looked up last, reported when it is missing
            var id = R.id.action_group_name
            val groupName = ViewBindings.findChildViewById<TextView>(inflate, id)
            if (groupName != null) {
                id = R.id.action_group_repeat_times
                val repeatTimes = ViewBindings.findChildViewById<TextView>(inflate, id)
                if (repeatTimes != null) {
                    // The title layout's root must be a LinearLayout, and the action layout's root
                    // must be a ConstraintLayout, or these casts throw.
                    val binding = ItemTextBinding(inflate as LinearLayout, groupName, repeatTimes, 1)
                    return TitleViewHolder(binding)
                }
            }
            // Reached when a lookup returns null, and the message names the resource of the
            // missing view held in id.
            throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
        }
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_train_detail_action, parent, false)
        // id of the child view looked up last, reported when it is missing
        var id = R.id.exercise_train_icon
        val icon = ViewBindings.findChildViewById<ImageView>(inflate, id)
        if (icon != null) {
            id = R.id.exercise_train_icon_container
            // exercise_train_icon_container and next_page are only checked for presence and are
            // not kept in the binding.
            if (ViewBindings.findChildViewById<CardView>(inflate, id) != null) {
                id = R.id.next_page
                if (ViewBindings.findChildViewById<ImageView>(inflate, id) != null) {
                    id = R.id.train_name
                    val trainName = ViewBindings.findChildViewById<TextView>(inflate, id)
                    if (trainName != null) {
                        id = R.id.train_time
                        val trainTime = ViewBindings.findChildViewById<TextView>(inflate, id)
                        if (trainTime != null) {
                            val binding = ItemCardBinding(inflate as ConstraintLayout, icon, trainName, trainTime, 3)
                            return ActionViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached when any action-row lookup returns null, and id names the first view that is
        // missing.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }
}
