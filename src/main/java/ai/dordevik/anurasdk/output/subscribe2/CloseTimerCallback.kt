package ai.dordevik.anurasdk.output.subscribe2

import android.view.View
import com.base.subscribe.module.product.SingleProductFragment
import com.base.subscribe.utils.MyCountDownTimer

/** SingleProductFragment's close countdown: the seconds left in place of the close button, which shows when it ends. */
class CloseTimerCallback(private val fragment: SingleProductFragment) : MyCountDownTimer.DefaultTimerCallBack() {
    override fun onStart(startTimes: Long) {
        fragment.mBinding?.ivClose?.visibility = View.INVISIBLE
        onTick(startTimes)
    }

    override fun onTick(times: Long) {
        fragment.mBinding?.tvCloseTimer?.text = ((times + 999) / 1000).toString()
    }

    override fun onFinish() {
        fragment.mIsCanClose = true
        fragment.mBinding?.tvCloseTimer?.visibility = View.GONE
        fragment.mBinding?.ivClose?.visibility = View.VISIBLE
    }
}
