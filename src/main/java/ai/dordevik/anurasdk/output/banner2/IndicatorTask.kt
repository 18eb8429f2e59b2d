package ai.dordevik.anurasdk.output.banner2

import com.base.subscribe.widget.banner.indictor.BaseBannerIndicator

/**
 * Types 0 and 1 redraw the dots (the current banner's marked), 2 lays the indicator out again;
 * any other value rebuilds the indicator.
 */
class IndicatorTask(
    val indicator: BaseBannerIndicator,
    val type: Int,
) : Runnable {
    // Runs the indicator action selected by [type].
    override fun run() {
        when (type) {
            0, 1 -> indicator.dots.indices.forEach(indicator::updateDot)
            2 -> indicator.requestLayout()
            else -> indicator.rebuildIndicator()
        }
    }
}
