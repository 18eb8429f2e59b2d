package com.base.subscribe.widget.banner.indictor

import ai.dordevik.anurasdk.output.subscribe2.BannerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2

/** One dot per banner of the ViewPager2 it is attached to, the current banner's dot marked (BannerDriver updates them). */
abstract class BaseBannerIndicator(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val dots = mutableListOf<View>()
    var viewPager: ViewPager2? = null

    fun attachToBanner(pager: ViewPager2) {
        viewPager = pager
        rebuildIndicator()
    }

    /** One dot for each banner of the pager's adapter. */
    fun rebuildIndicator() {
        removeAllViews()
        dots.clear()
        val count = (viewPager?.adapter as? BannerAdapter)?.banners?.size ?: 0
        for (index in 0 until count) {
            val dot = createDot()
            dots.add(dot)
            addView(dot)
            updateDot(index)
        }
    }

    /** Whether [index] is the banner the pager shows. */
    fun isSelectedDot(index: Int): Boolean {
        val pager = viewPager ?: return false
        return dots.isNotEmpty() && pager.currentItem % dots.size == index
    }

    abstract fun createDot(): View

    abstract fun updateDot(index: Int)
}
