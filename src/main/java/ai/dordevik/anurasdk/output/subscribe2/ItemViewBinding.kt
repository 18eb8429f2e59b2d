package ai.dordevik.anurasdk.output.subscribe2

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** A banner page of BannerAdapter (layout_sub_banner_item): its image. */
class ItemViewBinding(private val rootView: ConstraintLayout, val image: AppCompatImageView) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
