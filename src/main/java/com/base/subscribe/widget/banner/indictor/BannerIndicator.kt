/*
 * Draws the indicator's dots as filled circles, coloured by whether BaseBannerIndicator reports
 * each one as selected. Either colour setter repaints every existing dot at once.
 */
package com.base.subscribe.widget.banner.indictor

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** Round dots, the current banner's in [setSelectedDotColor]'s colour, the others in [setDotsColor]'s. */
class BannerIndicator(context: Context, attrs: AttributeSet? = null) : BaseBannerIndicator(context, attrs) {
    /**
     * These are ARGB values, half-transparent white for the other dots and opaque white for the
     * current one. toInt is needed because the hex literals exceed Int range and are typed as
     * Long.
     */
    private var dotsColor = 0x80FFFFFF.toInt()
    private var selectedDotColor = 0xFFFFFFFF.toInt()

    fun setDotsColor(color: Int) {
        dotsColor = color
        dots.indices.forEach(::updateDot)
    }

    fun setSelectedDotColor(color: Int) {
        selectedDotColor = color
        dots.indices.forEach(::updateDot)
    }

    override fun createDot(): View {
        // This is 6 dp in pixels. At density 3 it gives 18 px dots with 9 px margins on each side,
        // so neighbouring dots sit 18 px apart.
        val size = (6 * resources.displayMetrics.density).toInt()
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(size, size).apply { marginStart = size / 2; marginEnd = size / 2 }
        }
    }

    override fun updateDot(index: Int) {
        // A fresh drawable is made on each call, so a colour change shows only once updateDot runs
        // again.
        dots[index].background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(if (isSelectedDot(index)) selectedDotColor else dotsColor)
        }
    }
}
