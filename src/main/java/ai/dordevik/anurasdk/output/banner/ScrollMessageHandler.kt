package ai.dordevik.anurasdk.output.banner

import ai.dordevik.anurasdk.output.banner3.BannerAdapter
import ai.dordevik.anurasdk.output.banner3.BannerAutoScroller
import ai.dordevik.anurasdk.output.banner3.BannerScrollHandler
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
        // The retain dialog's banner scroll now stands in banner3.BannerScrollHandler.
        return BannerScrollHandler(target as BannerAutoScroller, adapter as BannerAdapter).handleMessage(msg)
    }

    private fun handleLoopScrollMessage(msg: Message): Boolean {
        return BannerDriver.handleLoopMessage(target as BannerDriver, adapter as BannerPagerAdapter, msg)
    }

}
