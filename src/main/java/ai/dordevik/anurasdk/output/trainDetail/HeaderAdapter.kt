/*
 * Shows a one-row header for a training detail list: an image loaded with Glide from imageUrl, a
 * title, and duration and calorie values put into string resources. Callers set the four mutable
 * properties. They are read only when the row is bound, so later changes appear only after the row
 * is bound again. onCreateViewHolder inflates the header layout and checks each required child
 * view before it wraps them in a DialogFaceTrialBinding.
 */
package ai.dordevik.anurasdk.output.trainDetail

import ai.dordevik.anurasdk.output.binding.DialogFaceTrialBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.velsaren.monitor.R
import com.bumptech.glide.Glide

class HeaderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The count is always one, whatever the properties hold, so the header row exists even before
     * any value is set.
     */
    override fun getItemCount(): Int = 1

    var title: String? = null

    var durationMinutes: Long = 0

    var calories: Long = 0

    var imageUrl: String? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val header = holder as HeaderViewHolder
        val binding = header.binding
        val trainBigImg = binding.trainBigImg
        val requestBuilder = Glide.with(trainBigImg)
        val result = this@HeaderAdapter.imageUrl
        // imageUrl is handed to Glide as it is, including when it is still null.
        val loadGeneric = requestBuilder.load(result)
        val target = trainBigImg
        loadGeneric.into(target)
        val resources = header.itemView.resources
        binding.title.text = this@HeaderAdapter.title
        // The Long values fill the format strings; for example, durationMinutes = 30 puts 30 into
        // the minutes string, and an unset value shows 0.
        binding.timeContent.text = resources.getString(R.string.aijkjcy_time_format_minutes, this@HeaderAdapter.durationMinutes)
        binding.calorieContent.text = resources.getString(R.string.aijkjcy_calorie_format, this@HeaderAdapter.calories)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.aijkjcy_item_train_detail_header, parent, false)
        // id of the child view looked up last, reported when it is missing
        var id = R.id.calorie_content
        val calorieContent = ViewBindings.findChildViewById<TextView>(inflate, id)
        if (calorieContent != null) {
            id = R.id.calorie_icon
            // calorie_icon and time_icon are only checked for presence, and the binding does not
            // keep them.
            if (ViewBindings.findChildViewById<ImageView>(inflate, id) != null) {
                id = R.id.time_content
                val timeContent = ViewBindings.findChildViewById<TextView>(inflate, id)
                if (timeContent != null) {
                    id = R.id.time_icon
                    if (ViewBindings.findChildViewById<ImageView>(inflate, id) != null) {
                        id = R.id.title
                        val titleView = ViewBindings.findChildViewById<TextView>(inflate, id)
                        if (titleView != null) {
                            id = R.id.train_big_img
                            val trainBigImg = ViewBindings.findChildViewById<ImageView>(inflate, id)
                            if (trainBigImg != null) {
                                // The layout's root must be a ConstraintLayout, or this cast
                                // throws ClassCastException.
                                val binding = DialogFaceTrialBinding(
                                    inflate as ConstraintLayout,
                                    calorieContent,
                                    timeContent,
                                    titleView,
                                    trainBigImg,
                                )
                                return HeaderViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing time_content leaves id
        // at R.id.time_content, and its resource name appears in the message.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }
}
