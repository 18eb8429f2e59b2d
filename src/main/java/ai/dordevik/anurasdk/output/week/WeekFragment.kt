/*
 * Shows one week as a row of day cells, driven by a "days" list of DayItem passed in the fragment
 * arguments. onCreateView inflates the layout and wraps the root and its week_content row in a
 * TaskHolder. onViewCreated then reads the arguments and paints the cells once with no date given.
 * updateDayCells can be called again with a date to move the mark, and it needs both binding and
 * days to be set first.
 */
package ai.dordevik.anurasdk.output.week

import ai.dordevik.anurasdk.output.clicks.ClickDispatcher
import ai.dordevik.anurasdk.output.net.TaskHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.diet.model.DayItem

class WeekFragment : Fragment() {
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TaskHolder
    /**
     * Null until onViewCreated. It is indexed by child position, so it must have at least as many
     * items as the row has children.
     */
    var days: List<DayItem>? = null

    // Marks the clicked date, or today when no date is given.
    fun updateDayCells(currentClicked: String?) {
        val weekContent = binding.content as LinearLayout
        // Cell i is paired with days[i]; a child that is not a FrameLayout gives a null label and
        // is not styled, but days[i] is still read.
        weekContent.children.forEachIndexed { i, child ->
            val dayCell = child as? FrameLayout
            val dayTv = dayCell?.getChildAt(0) as TextView?
            dayTv?.text = days!![i].day.toString()

            // Non-clickable days are only greyed: their background is not cleared, and they still
            // get a click listener.
            if (days!![i].isClickable) {
                // When a date is given, isToday is ignored, so today loses its mark unless it is
                // the clicked date.
                if (currentClicked != null) {
                    if (days!![i].date == currentClicked) {
                        dayTv?.setTextColor(resources.getColor(R.color.aijkjcy_white))
                        dayTv?.setBackgroundResource(R.drawable.aijkjcy_bg_clickable_date)
                    } else {
                        dayTv?.setTextColor(resources.getColor(R.color.aijkjcy_black))
                        dayTv?.background = null
                    }
                } else {
                    if (days!![i].isToday) {
                        dayTv?.setTextColor(resources.getColor(R.color.aijkjcy_white))
                        dayTv?.setBackgroundResource(R.drawable.aijkjcy_bg_clickable_date)
                    } else {
                        dayTv?.setTextColor(resources.getColor(R.color.aijkjcy_black))
                        dayTv?.background = null
                    }
                }
            } else {
                dayTv?.setTextColor(resources.getColor(R.color.aijkjcy_c_b3b3b3))
            }

            // The listener carries the cell index and 3, and it is reattached on each call,
            // replacing the previous one.
            dayTv?.setOnClickListener(ClickDispatcher(i, 3, this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.aijkjcy_fragment_week, container, false)
        val root = view as FrameLayout
        val weekContentId = R.id.week_content
        // Throws NullPointerException with the resource name if the layout lacks week_content.
        val weekContent = ViewBindings.findChildViewById<LinearLayout>(view, weekContentId)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(weekContentId)
            )
        binding = TaskHolder(root, weekContent, 17, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key give an empty list.
        days = arguments?.getParcelableArrayList<DayItem>("days") ?: listOf()

        updateDayCells(null)
    }


}
