package ai.dordevik.anurasdk.output.C7

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R

/**
 * View binding of a layout's root [b] and three of its views, [kind] naming the layout: 14 the
 * main screen (bottom bar, centre button, tab bar), 15 the user agreement dialog (agree, content,
 * disagree), 16 a recognised-food chip (delete icon, chip, name), 17 the diet diary's exercise
 * block (list, add button, total), 18 a diet diary food row ([j]). The view-binding kinds of
 * cache.BindingHolder, which cannot be built yet.
 */
class m(@JvmField val kind: Int, @JvmField val b: View, @JvmField val c_3: View, @JvmField val d: View, @JvmField val e: View) :
    ViewBinding {
    override fun getRoot(): View = b

    companion object {
        /** Inflates a diary food row (aijkjcy_layout_diet_food_item): icon, calories and name. */
        @JvmStatic
        fun j(inflater: LayoutInflater, parent: ViewGroup?): m {
            // parent only supplies layout params; the caller attaches the view.
            val rootView = inflater.inflate(R.layout.aijkjcy_layout_diet_food_item, parent, false)
            fun missing(id: Int) = NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
            val icon = ViewBindings.findChildViewById<AppCompatImageView>(rootView, R.id.iv_food) ?: throw missing(R.id.iv_food)
            // Checked for presence only; it is not stored.
            ViewBindings.findChildViewById<ImageView>(rootView, R.id.next_page) ?: throw missing(R.id.next_page)
            val calorieText = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_cal) ?: throw missing(R.id.tv_cal)
            val nameText = ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_name) ?: throw missing(R.id.tv_name)
            return m(18, rootView as LinearLayout, icon, calorieText, nameText)
        }
    }
}
