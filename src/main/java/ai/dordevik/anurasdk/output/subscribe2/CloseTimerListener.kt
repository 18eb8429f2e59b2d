/*
 * MyCountDownTimer drives the multi-product page's close timer. Each tick rewrites the seconds
 * label and keeps it visible, and finish hides the label and may show the back button.
 */
package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.product.MultProductFragment
import com.base.subscribe.utils.MyCountDownTimer

/** MultProductFragment's close countdown: the seconds left in place of the close button, which shows when it ends. */
class CloseTimerListener(private val fragment: MultProductFragment) : MyCountDownTimer.DefaultTimerCallBack() {
    /**
     * Shows the first value at once instead of waiting for the first tick.
     */
    override fun onStart(startTimes: Long) = onTick(startTimes)

    override fun onTick(times: Long) {
        fragment.viewBinding.vipMultipleTvCloseTimer.visibility = View.VISIBLE
        // Rounds up to whole seconds: 4001 ms shows 5, 4000 shows 4, and 1 shows 1.
        fragment.viewBinding.vipMultipleTvCloseTimer.text = ((times + 999) / 1000).toString()
    }

    override fun onFinish() {
        fragment.mIsCanClose = true
        fragment.viewBinding.vipMultipleTvCloseTimer.visibility = View.GONE
        // With isShowCloseIcon false, the back button stays hidden even after the countdown.
        fragment.viewBinding.back.visibility = if (fragment.isShowCloseIcon) View.VISIBLE else View.GONE
    }
}
