package ai.dordevik.anurasdk.output.banner3

import android.os.Handler
import androidx.viewpager2.widget.ViewPager2

class BannerAutoScroller(val viewPager: ViewPager2) {
    var handler: Handler? = null
    var pageListener: BannerPageListener? = null
    var pageCallback: BannerPageCallback? = null
    var adapter: BannerAdapter? = null
    var lifecycleObserver: BannerLifecycleObserver? = null
    var dataObserver: BannerDataObserver? = null
    /** Set once the pager, adapter and callbacks are joined; a second attach is refused. */
    var attached: Boolean = false
    var currentPosition: Int = 0
    var running: Boolean = false
    var preloadCount: Int = 2

    init {
        // An adapter already set must be a BannerAdapter, or construction throws
        // IllegalArgumentException.
        val currentAdapter = viewPager.adapter
        if (currentAdapter != null) {
            if (currentAdapter !is BannerAdapter) {
                throw IllegalArgumentException("ViewPager2 adapter must be extend BannerAdapter")
            }
            adapter = currentAdapter
        }
    }

    fun startAutoScroll() {
        // Nothing happens until a handler is assigned, and a single item never auto-scrolls.
        if (handler == null) {
            return
        }
        val bannerAdapter = adapter ?: return
        if (bannerAdapter.isSingleItem) {
            return
        }
        // Clearing first keeps at most one pending tick; the delay here is a fixed 3000 ms, not
        // the callback's interval.
        handler!!.removeMessages(0)
        handler!!.sendEmptyMessageDelayed(0, 3000L)
    }
}
