package ai.dordevik.anurasdk.output.subscribe2

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/** A feature row of FeatureAdapter (layout_feature_item): its icon and text in a sized container. */
class FeatureItemBinding(
    private val rootView: LinearLayout,
    val image: AppCompatImageView,
    val container: LinearLayout,
    val text: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
