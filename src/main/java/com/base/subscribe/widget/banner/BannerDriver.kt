/*
 * Runs an auto-scrolling, endlessly paging ViewPager2 banner whose adapter must be a
 * BannerPagerAdapter. attach() builds a main-looper Handler whose messages move the pager one page
 * forward, registers a page-change callback and an adapter observer, jumps to a start page and
 * schedules the first message. The callback reschedules the loop whenever scrolling settles,
 * reports the real banner index, refreshes indicator dots and raises the adapter's minSlots near
 * either end. The adapter must be set on the pager before this class is built, since it is read
 * only in init.
 */
package com.base.subscribe.widget.banner

import ai.dordevik.anurasdk.output.subscribe2.BannerAdapter
import ai.dordevik.anurasdk.output.subscribe2.BannerPagerAdapter
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.Keep
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.base.subscribe.widget.banner.indictor.BaseBannerIndicator
import java.lang.ref.WeakReference

/** The banners of the driver's adapter, which is a BannerAdapter (as BannerPagerAdapter reads them). */
private val BannerPagerAdapter.banners get() = (this as BannerAdapter).banners

@Keep
class BannerDriver(val mViewPager2: ViewPager2) {

    /**
     * Captured only in init and cleared by detach, so attaching again after detach throws.
     */
    private var mAdapter: BannerPagerAdapter? = null
    /**
     * Created by attach and nulled by detach; onStart checks it, so looping does nothing before
     * attach or after detach.
     */
    private var mBannerHandler: Handler? = null
    private var onPagerChangeCallback: BannerOnPagerChangeCallback? = null
    private var lifecycleObserver: BannerLifecycleObserver? = null
    /**
     * Clamped to the banner count once an adapter exists, e.g. 5 with 3 banners stores 3; the
     * clamped value is forwarded to the live callback.
     */
    var preLoadSpaceCount: Int = PRELOAD_SPACE_COUNT
        set(value) {
            field = value
            if (mAdapter != null && field > mAdapter!!.banners.size) {
                field = mAdapter!!.banners.size
            }
            onPagerChangeCallback?.preLoadSpaceCount = field
        }
    var loopIntervalTime: Long = LOOP_INTERVAL_TIME
        set(value) {
            field = value
            onPagerChangeCallback?.loopIntervalTime = field
        }
    /**
     * The indicator is attached to the pager at once, but the callback copies it only when attach
     * creates the callback, so set it before attach.
     */
    var indicator: BaseBannerIndicator? = null
        set(value) {
            field = value
            field?.attachToBanner(mViewPager2)
        }
    /**
     * Like indicator, this is read only when attach creates the callback; setting it later does
     * not reach the pager callback.
     */
    var onBannerChangeCallback: ((position: Int) -> Unit)? = null
    var isAutoLoop: Boolean = true
        set(value) {
            // Turning looping on schedules the next message through onStart; turning it off
            // cancels any pending one through onPause.
            field = value
            onPagerChangeCallback?.isAutoLoop = field
            if (field) onStart() else onPause()
        }

    companion object {
        const val LOOP_INTERVAL_TIME = 3_000L
        const val PRELOAD_SPACE_COUNT = 2
        const val TAG = "BannerMediator"

        @JvmStatic
        fun handleLoopMessage(
            mediator: BannerDriver, adapter: BannerPagerAdapter, msg: Message
        ): Boolean {
            // Returning true marks the message handled; the next message is scheduled by
            // onPageScrollStateChanged once the animated scroll settles.
            return scrollToNext(mediator, adapter, msg)
        }

        const val LOOP_MESSAGE_WHAT = 0
        private fun scrollToNext(
            mediator: BannerDriver, adapter: BannerPagerAdapter, msg: Message
        ): Boolean {
            // Stops at the last item: with itemCount 8 and currentItem 7, nextItem 8 is not below
            // 8, so the pager stays and no further scroll state change reschedules the loop.
            val nextItem = mediator.mViewPager2.currentItem + 1
            if (nextItem < adapter.itemCount) {
                mediator.mViewPager2.setCurrentItem(nextItem, true)
            }
            return true
        }
    }

    @Keep
    class BannerOnPagerChangeCallback(adapter: BannerPagerAdapter, bannerHandler: Handler? = null) :
        ViewPager2.OnPageChangeCallback() {
        /**
         * Held weakly, so each callback method returns early or skips its work once the adapter is
         * gone.
         */
        val adapterRef: WeakReference<BannerPagerAdapter> = WeakReference(adapter)
        var bannerHandler: Handler? = bannerHandler
        var isAutoLoop: Boolean = true
        var preLoadSpaceCount: Int = PRELOAD_SPACE_COUNT
        var loopIntervalTime: Long = LOOP_INTERVAL_TIME
        var onBannerChangeCallback: ((position: Int) -> Unit)? = null
        var callbackIndicator: BaseBannerIndicator? = null

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            if (bannerHandler != null && isAutoLoop) {
                val adapter = adapterRef.get()
                if (adapter != null && !adapter.isSingleBanner()) {
                    // Any state change, such as a user drag, cancels the pending advance, and only
                    // the idle state schedules a new one, so looping pauses while the user swipes.
                    bannerHandler?.removeMessages(LOOP_MESSAGE_WHAT)
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        bannerHandler?.sendEmptyMessageDelayed(
                            LOOP_MESSAGE_WHAT, loopIntervalTime
                        )
                    }
                }
            }
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val adapter = adapterRef.get() ?: return
            if (adapter.banners.isNotEmpty()) {
                // Maps the adapter position back to a banner index, e.g. position 7 with 3 banners
                // reports 1.
                onBannerChangeCallback?.invoke(position % adapter.banners.size)

                callbackIndicator?.let {
                    for (index in it.dots.indices) {
                        it.updateDot(index)
                    }
                }
            }
            // Within the first preLoadSpaceCount pages, e.g. position 1 with a count of 2, the
            // adapter is grown. Because the single-banner cases are already excluded, min is
            // minSlots or 2 if lower, so minSlots 3 becomes 4.
            if (position < preLoadSpaceCount) {
                if (!adapter.isSingleBanner()) {
                    val min =
                        if (adapter.isSingleBanner() && adapter.minSlots > 2) adapter.minSlots else if (adapter.isSingleBanner()) 3 else if (adapter.minSlots < 2) 2 else adapter.minSlots
                    adapter.minSlots = min + 1
                    if (adapter.minSlots < 2) {
                        adapter.minSlots = 2
                    }
                    // Announces one banner set of new items at the front of the adapter.
                    adapter.notifyItemRangeInserted(0, adapter.banners.size)
                }
            } else if (position >= adapter.itemCount - preLoadSpaceCount) {
                if (!adapter.isSingleBanner()) {
                    val min =
                        if (adapter.isSingleBanner() && adapter.minSlots > 2) adapter.minSlots else if (adapter.isSingleBanner()) 3 else if (adapter.minSlots < 2) 2 else adapter.minSlots
                    adapter.minSlots = min + 1
                    if (adapter.minSlots < 2) {
                        adapter.minSlots = 2
                    }
                    adapter.notifyItemRangeInserted(adapter.itemCount, adapter.banners.size)
                }
            }
        }
    }

    /**
     * Only a full data change reaches onChanged; the range inserts from the page callback go to
     * other observer methods and do not recentre the pager.
     */
    @Keep
    inner class PagerAdapterObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            val position = this@BannerDriver.calculateStartPosition()
            // Jumps without animation to the start page and restarts the loop timer.
            mViewPager2.setCurrentItem(position, false)
            this@BannerDriver.onStart()
        }

    }

    @Keep
    inner class BannerLifecycleObserver : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            this@BannerDriver.onStart()
        }

        override fun onResume(owner: LifecycleOwner) {
            this@BannerDriver.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            this@BannerDriver.onPause()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Destroying the owner detaches the driver, which stops the loop and drops the
            // adapter.
            this@BannerDriver.detach()
        }

    }

    init {
        if (mViewPager2.adapter != null) {
            // A non-banner adapter fails here; with no adapter yet, mAdapter stays null and attach
            // later throws.
            if (mViewPager2.adapter !is BannerPagerAdapter) throw IllegalArgumentException("ViewPager2 adapter must be extend BannerAdapter")
            mAdapter = mViewPager2.adapter as BannerPagerAdapter?
        }
    }

    private var attached = false
    private var pagerAdapterObserver: PagerAdapterObserver? = null

    /**
     * @throws IllegalStateException if already attached or the ViewPager2 has no adapter
     * */
    fun attach() {
        if (attached) {
            throw IllegalStateException("BannerMediator is already attached")
        }
        // Fails both when the pager had no adapter at construction and after detach has cleared
        // it.
        val adapter = mAdapter ?: throw IllegalStateException(
            "BannerMediator attached before ViewPager2 has an " + "adapter"
        )
        attached = true
        val bannerSize = adapter.banners.size
        // Goes through the setter, which also pushes the value to any existing callback.
        if (this@BannerDriver.preLoadSpaceCount > bannerSize) {
            this@BannerDriver.preLoadSpaceCount = bannerSize
        }
        // Each loop message moves the pager one page forward
        if (mBannerHandler == null) mBannerHandler = Handler(Looper.getMainLooper()) { msg ->
            handleLoopMessage(this@BannerDriver, adapter, msg)
        }
        //Register ScrollCallback
        if (onPagerChangeCallback == null) {
            // Created once and reused; it is registered with the pager on each attach.
            onPagerChangeCallback = BannerOnPagerChangeCallback(adapter, mBannerHandler).apply {
                isAutoLoop = this@BannerDriver.isAutoLoop
                loopIntervalTime = this@BannerDriver.loopIntervalTime
                preLoadSpaceCount = this@BannerDriver.preLoadSpaceCount
                onBannerChangeCallback = this@BannerDriver.onBannerChangeCallback
                callbackIndicator = this@BannerDriver.indicator
            }
        }
        onPagerChangeCallback?.let { mViewPager2.registerOnPageChangeCallback(it) }

        if (pagerAdapterObserver == null) pagerAdapterObserver = PagerAdapterObserver()
        pagerAdapterObserver?.let { adapter.registerAdapterDataObserver(it) }

        // For several banners the start is dataSize, e.g. 4 banners give item 4, which maps to
        // banner 0. A single banner starts at 1 only if there are at least 3 items; otherwise -1
        // is returned, as it is for no adapter or no items.
        val startPosition = calculateStartPosition()
        mViewPager2.setCurrentItem(
            startPosition, false
        )
        onStart()
    }

    fun bindLifecycleOwner(owner: LifecycleOwner) {
        if (lifecycleObserver == null) lifecycleObserver = BannerLifecycleObserver()
        // Lifecycle registries ignore an observer that is already added, and a newly added one is
        // replayed up to the owner's current state, so binding a started owner calls onStart at
        // once.
        lifecycleObserver?.let { owner.lifecycle.addObserver(it) }
    }

    private fun calculateStartPosition(): Int {
        val mAdapter = mAdapter ?: return -1
        val dataSize = mAdapter.banners.size
        val startPosition: Int
        val adapterItemCount = mAdapter.itemCount
        if (adapterItemCount <= 0) return -1
        if (dataSize == 1) {
            startPosition = if (adapterItemCount >= 3) {
                1
            } else {
                -1
            }
        } else {
            startPosition = dataSize
        }
        return startPosition
    }

    fun detach() {
        if (onPagerChangeCallback != null) {
            mViewPager2.unregisterOnPageChangeCallback(onPagerChangeCallback!!)
        }
        mBannerHandler?.removeMessages(LOOP_MESSAGE_WHAT)
        mBannerHandler = null
        // The callback keeps its own handler reference, but it is no longer registered, so it
        // cannot post loop messages.
        pagerAdapterObserver?.let { mAdapter?.unregisterAdapterDataObserver(it) }
        mAdapter = null
        attached = false
    }

    fun onPause() {
        // Cancels only the pending advance; isAutoLoop is untouched, so onStart or onResume can
        // resume.
        mBannerHandler?.removeMessages(LOOP_MESSAGE_WHAT)
    }

    fun onResume() {
        onStart()
    }

    fun onStart() {
        if (mBannerHandler != null && isAutoLoop && mAdapter != null && !mAdapter!!.isSingleBanner()) {
            // Removing first keeps at most one loop message queued, so repeated starts do not
            // speed up scrolling.
            mBannerHandler?.removeMessages(LOOP_MESSAGE_WHAT)
            mBannerHandler?.sendEmptyMessageDelayed(LOOP_MESSAGE_WHAT, loopIntervalTime)
        }
    }

}
