package ai.dordevik.anurasdk.output.banner

import ai.dordevik.anurasdk.output.banner3.BannerAdapter
import ai.dordevik.anurasdk.output.banner3.BannerAutoScroller
import ai.dordevik.anurasdk.output.subscribe2.BannerPagerAdapter
import android.os.Handler
import android.os.Message
import androidx.recyclerview.widget.RecyclerView
import com.base.subscribe.widget.banner.BannerDriver

/**
 * driverType 0 hands the message to the banner driver; any other value
 * moves the auto scroller to its next page.
 */
class ScrollMessageHandler(
    private val target: Any,
    private val adapter: RecyclerView.Adapter<*>,
    private val driverType: Int
) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        return if (driverType == 0) {
            handleLoopScrollMessage(msg)
        } else {
            handleBannerAutoScrollMessage(msg)
        }
    }

    private fun handleBannerAutoScrollMessage(msg: Message): Boolean {
        // target and adapter must match driverType, or these casts throw a ClassCastException.
        val autoScroller: BannerAutoScroller = target as BannerAutoScroller
        val currentPage: Int = autoScroller.viewPager.currentItem
        // Stops at the last page with no wrap-around, so once the final item shows, later messages
        // do nothing.
        if (currentPage + 1 < (adapter as BannerAdapter).itemCount) {
            autoScroller.viewPager.setCurrentItem(currentPage + 1, true)
        }
        // The message is always reported as handled.
        return true
    }

    private fun handleLoopScrollMessage(msg: Message): Boolean {
        return BannerDriver.handleLoopMessage(target as BannerDriver, adapter as BannerPagerAdapter<*>, msg)
    }

}
