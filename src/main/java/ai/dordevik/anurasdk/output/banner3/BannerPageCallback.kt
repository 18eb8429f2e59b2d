/*
 * Page-change callback that drives the banner's delayed auto-advance and grows the virtual list as
 * the pager nears either end. It holds the adapter weakly, so once the adapter is collected every
 * callback returns without effect. Message 0 on the shared handler is the single tick.
 */
package ai.dordevik.anurasdk.output.banner3

import ai.dordevik.anurasdk.output.adapter.BannerAdapter as ItemAdapter
import android.os.Handler
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference

class BannerPageCallback(
    adapter: BannerAdapter,
    val handler: Handler?,
) : ViewPager2.OnPageChangeCallback() {
    val adapterRef = WeakReference(adapter)
    var preloadCount: Int = 2
    var interval: Long = 3000L
    /** The page the banner starts from, as the retain dialog attaches it. */
    var currentPosition: Int = 0
    var autoScroll: Boolean = true

    open override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        if (handler == null || !autoScroll) {
            return
        }
        val bannerAdapter = adapterRef.get() ?: return
        if (bannerAdapter.isSingleItem) {
            return
        }
        handler.removeMessages(0)
        // State 0 is ViewPager2's idle state, so a drag or settle cancels the tick and it is
        // posted again interval ms after the pager rests.
        if (state == 0) {
            handler.sendEmptyMessageDelayed(0, interval)
        }
    }

    // Near either end of the list, repeat the items once more so scrolling never runs out.
    open override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val bannerAdapter = adapterRef.get() ?: return
        // With the default preloadCount of 2, selecting page 0 or 1 adds a block.
        if (position < preloadCount) {
            if (bannerAdapter.isSingleItem) {
                return
            }
            // One repeat above the current factor; with four items and factor 2 this gives 3, so
            // the item count grows from 8 to 12.
            bannerAdapter.rawPosition = bannerAdapter.virtualCount + 1
            if (bannerAdapter.rawPosition < 2) {
                bannerAdapter.rawPosition = 2
            }
            // The block is announced at position 0, so existing pages shift up by one list length.
            bannerAdapter.notifyItemRangeInserted(0, (bannerAdapter as ItemAdapter).items.size)
        } else if (position >= bannerAdapter.itemCount - preloadCount && !bannerAdapter.isSingleItem) {
            // Read before rawPosition changes, so the insert starts at the old end.
            val oldCount = bannerAdapter.itemCount
            bannerAdapter.rawPosition = bannerAdapter.virtualCount + 1
            if (bannerAdapter.rawPosition < 2) {
                bannerAdapter.rawPosition = 2
            }
            bannerAdapter.notifyItemRangeInserted(oldCount, (bannerAdapter as ItemAdapter).items.size)
        }
    }
}
