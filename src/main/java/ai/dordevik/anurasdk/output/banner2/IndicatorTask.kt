package ai.dordevik.anurasdk.output.banner2

import com.base.subscribe.widget.banner.indictor.BaseBannerIndicator

/**
 * Types 0, 1 and 2 call static refresh helpers; any other value rebuilds the indicator.
 */
class IndicatorTask(
    val indicator: BaseBannerIndicator,
    val type: Int,
) : Runnable {
    // Runs the indicator action selected by [type].
    override fun run() {
        when (type) {
            0 -> BaseBannerIndicator.refreshDots(indicator)
            1 -> BaseBannerIndicator.refreshSelection(indicator)
            2 -> BaseBannerIndicator.refreshLayout(indicator)
            else -> indicator.rebuildIndicator()
        }
    }
}
