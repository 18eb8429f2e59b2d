/*
 * Base pager adapter that repeats the banner list so pages can cycle, mapping each page back to a
 * banner by modulo. It casts itself to BannerAdapter for the data, so every subclass must be one.
 */
package ai.dordevik.anurasdk.output.subscribe2

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

abstract class BannerPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var minSlots = 0

    fun isSingleBanner(): Boolean {
        return (this as BannerAdapter).banners.size == 1
    }

    /**
     * Examples: 2 banners with minSlots 2 give 4 pages, and with minSlots 5 give 10. One banner
     * always gives 1 page, and an empty list gives 0.
     */
    final override fun getItemCount(): Int {
        val dataCount = (this as BannerAdapter).banners.size
        val single = isSingleBanner()
        var slots = 2
        if (single) {
            slots = if (minSlots <= 2) 3 else minSlots
        } else if (minSlots >= 2) {
            slots = minSlots
        }
        val realCount = slots * dataCount
        if (isSingleBanner()) {
            return 1
        }
        if (realCount <= 0) {
            return 0
        }
        if (realCount < 3) {
            return 3
        }
        return realCount
    }

    final override fun onBindViewHolder(productViewHolder: RecyclerView.ViewHolder, position: Int) {
        val banners = (this as BannerAdapter).banners
        // Page 5 with 2 banners binds banner 1. An empty list reports 0 items, so it is never
        // bound.
        val index = position % banners.size
        val holder = productViewHolder as ProductViewHolder
        val info = banners[index]
        Glide.with(holder.itemView.context).load(info.imgRes).into(holder.binding.image)
    }
}
