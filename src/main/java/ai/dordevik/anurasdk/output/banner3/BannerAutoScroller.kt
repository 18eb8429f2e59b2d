package ai.dordevik.anurasdk.output.banner3

import android.os.Handler
import androidx.viewpager2.widget.ViewPager2

class BannerAutoScroller<T>(val viewPager: ViewPager2) {
    var handler: Handler? = null
    var pageListener: BannerPageListener? = null
    var pageCallback: BannerPageCallback<T>? = null
    var adapter: BannerAdapter<T>? = null
    var lifecycleObserver: BannerLifecycleObserver<T>? = null
    var running: Boolean = false
    var preloadCount: Int = 2

    init {
        // An adapter already set must be a BannerAdapter, or construction throws
        // IllegalArgumentException.
        val currentAdapter = viewPager.adapter
        if (currentAdapter != null) {
            if (currentAdapter !is BannerAdapter<*>) {
                throw IllegalArgumentException("ViewPager2 adapter must be extend BannerAdapter")
            }
            adapter = currentAdapter as BannerAdapter<T>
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
        // the callback's intervalMillis.
        handler!!.removeMessages(0)
        handler!!.sendEmptyMessageDelayed(0, 3000L)
    }
}
