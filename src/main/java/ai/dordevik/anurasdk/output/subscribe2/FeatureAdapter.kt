/*
 * Binds a list of FeatureInfo entries into rows that each show an icon loaded with Glide and a
 * line of text. onCreateViewHolder inflates the item layout, checks that the image and text
 * children exist and wraps them in a FeatureItemBinding. onBindViewHolder then reads the styling
 * back from the holder's adapter and applies width, color and size to each row. A text size of -1
 * leaves the layout's own size in place.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import ai.dordevik.anurasdk.output.F8.SubAppContext
import com.base.subscribe.R
import com.base.subscribe.bean.FeatureInfo
import com.bumptech.glide.Glide

class FeatureAdapter(
    private val features: List<FeatureInfo>,
    textColor: Int,
    textSize: Int,
    textUnit: Int
) : RecyclerView.Adapter<FeatureViewHolder>() {
    private val textColor: Int
    private val textSize: Int
    private val textUnit: Int

    init {
        this.textColor = textColor
        this.textSize = textSize
        this.textUnit = textUnit
    }

    override fun getItemCount(): Int {
        return features.size
    }

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        val featureInfo = features[position]
        val adapter = holder.featureAdapter
        val binding = holder.binding
        // With five or more features each row gets the fixed sub_dp_70 width; with fewer, rows
        // stretch to the parent's width.
        if (adapter.features.size >= 5) {
            binding.container.layoutParams.width =
                holder.itemView.context.resources.getDimension(R.dimen.sub_dp_70).toInt()
            // Changing layoutParams in place does not trigger a new layout by itself, so
            // requestLayout is needed in both branches.
            binding.container.requestLayout()
        } else {
            binding.container.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            binding.container.requestLayout()
        }
        Glide.with(holder.itemView.context).load(featureInfo.icon).into(binding.image)
        val textView = binding.text
        textView.setTextColor(adapter.textColor)
        val textSize = adapter.textSize
        if (textSize != -1) {
            // the configured size is in pixels and is converted to dp
            val dpSize =
                (textSize / SubAppContext.a.resources.displayMetrics.density + 0.5f).toInt()
            textView.setTextSize(adapter.textUnit, dpSize.toFloat())
        }
        textView.text = featureInfo.msg
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.layout_feature_item, parent, false)
        // id tracks the lookup currently being tried, so the exception below names whichever child
        // was missing.
        var id = R.id.image
        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (image != null) {
            val layout = view as LinearLayout
            id = R.id.text
            val text = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
            if (text != null) {
                val binding = FeatureItemBinding(layout, image, layout, text)
                return FeatureViewHolder(this, binding)
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
