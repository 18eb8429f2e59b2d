/*
 * Inflates banner item views for a list of UerGoodBean items and wraps each one in an
 * ItemCardBinding held by an ItemViewHolder. The constructor sets the inherited rawPosition to 2.
 * onCreateViewHolder looks up the avatar, comments and time children in that order and builds the
 * binding only when all three exist.
 */
package ai.dordevik.anurasdk.output.adapter

import ai.dordevik.anurasdk.output.banner3.BannerAdapter as BannerBaseAdapter
import ai.dordevik.anurasdk.output.binding.ItemCardBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.velsaren.monitor.feature.home.model.UerGoodBean

class BannerAdapter(
    val items: List<UerGoodBean>
) : BannerBaseAdapter() {

    init {
        rawPosition = 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.aijkjcy_layout_exit_pulse_dialog_banner_item, parent, false)
        // id is reassigned before each lookup, so when a lookup returns null the exception below
        // names exactly the resource that was missing.
        var id = R.id.avatar
        val avatar = ViewBindings.findChildViewById<ImageView>(itemView, id)
        if (avatar != null) {
            id = R.id.comments
            val comments = ViewBindings.findChildViewById<TextView>(itemView, id)
            if (comments != null) {
                id = R.id.time
                val time = ViewBindings.findChildViewById<TextView>(itemView, id)
                if (time != null) {
                    val binding = ItemCardBinding(itemView as ConstraintLayout, avatar, comments, time, 4)
                    return ItemViewHolder(binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(id))
    }

}
