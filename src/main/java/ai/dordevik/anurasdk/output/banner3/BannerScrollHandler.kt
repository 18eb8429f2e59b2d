package ai.dordevik.anurasdk.output.banner3

import android.os.Handler
import android.os.Message

/** The banner's auto-scroll tick (ScrollMessageHandler's kind 1): moves the pager to its next page. */
class BannerScrollHandler(private val autoScroller: BannerAutoScroller, private val adapter: BannerAdapter) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val currentPage: Int = autoScroller.viewPager.currentItem
        // Stops at the last page with no wrap-around, so once the final item shows, later messages
        // do nothing.
        if (currentPage + 1 < adapter.itemCount) {
            autoScroller.viewPager.setCurrentItem(currentPage + 1, true)
        }
        // The message is always reported as handled.
        return true
    }
}
