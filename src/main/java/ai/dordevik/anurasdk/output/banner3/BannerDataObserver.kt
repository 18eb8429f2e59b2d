package ai.dordevik.anurasdk.output.banner3

import androidx.recyclerview.widget.RecyclerView

/** Restarts the banner's auto-scroll when its items change. */
class BannerDataObserver(private val banner: BannerAutoScroller) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        banner.startAutoScroll()
    }
}
