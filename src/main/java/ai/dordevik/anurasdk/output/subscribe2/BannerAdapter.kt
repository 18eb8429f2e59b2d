/*
 * Supplies the banner pages of a pager: it inflates one image item per page and wraps it in a
 * binding. The base class decides the page count and loads each banner's image into that binding.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.base.subscribe.R
import com.base.subscribe.bean.BannerInfo

class BannerAdapter(@JvmField val banners: List<BannerInfo>) : BannerPagerAdapter() {

    init {
        // With 2, a list of 3 banners yields 6 pages, while a single banner still yields 1 page.
        minSlots = 2
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_sub_banner_item, viewGroup, false)
        val imageId = R.id.image
        val image = ViewBindings.findChildViewById<AppCompatImageView>(view, imageId)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(imageId))
        val binding = ItemViewBinding(view as ConstraintLayout, image)

        return ProductViewHolder(binding)
    }
}
