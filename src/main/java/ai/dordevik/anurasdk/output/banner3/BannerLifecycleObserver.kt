/*
 * Ties the auto-scroller to a lifecycle owner: start and resume re-arm the delayed tick, pause
 * drops any pending tick, and destroy unregisters the page callback and clears the handler and
 * adapter.
 */
package ai.dordevik.anurasdk.output.banner3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BannerLifecycleObserver(
    private val banner: BannerAutoScroller,
) : DefaultLifecycleObserver {
    open override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        banner.pageCallback?.let { banner.viewPager.unregisterOnPageChangeCallback(it) }
        banner.handler?.removeMessages(0)
        // With the handler null, later startAutoScroll calls return early.
        banner.handler = null
        banner.adapter = null
        banner.running = false
    }

    open override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        banner.handler?.removeMessages(0)
    }

    open override fun onResume(owner: LifecycleOwner) {
        banner.startAutoScroll()
    }

    open override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        banner.startAutoScroll()
    }
}
