package ai.dordevik.anurasdk.output.bloodoxygen2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ai.dordevik.anurasdk.output.ua.d
import ai.dordevik.anurasdk.output.wa.b

/**
 * kind 0: measure fragment animation, kind 1: SmartRefreshLayout target,
 * any other kind: target wrapping a SmartRefreshLayout.
 */
class AnimatorEndListener(
    val kind: Int,
    val fragment: Any,
    var isCanceled: Boolean,
) : AnimatorListenerAdapter() {

    constructor(fragment: BloodOxygenMeasureFragment) : this(0, fragment, false)

    /**
     * Animator calls onAnimationEnd after a cancel, so this flag lets the end handler skip
     * stopping. Only kind 0 sets it. Other kinds keep the constructor value.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (kind) {
            0 -> isCanceled = true
            else -> super.onAnimationCancel(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator?) {
        when (kind) {
            0 -> {
                // Only a natural finish cancels the analysis job and stops the view model.
                if (!isCanceled) {
                    val bloodOxygenViewModel = (fragment as BloodOxygenMeasureFragment).viewModel.value
                    val viewModel = bloodOxygenViewModel
                    viewModel.analysisJob?.cancel()
                    viewModel.analysisJob = null
                    viewModel.stop()
                }
                // Reset so the next run of the same animator starts uncanceled.
                isCanceled = false
            }

            1 -> {
                // A zero-duration animation does nothing here, while a null animation still
                // proceeds.
                if (animation == null || animation.duration != 0L) {
                    (fragment as SmartRefreshLayout).setStateDirectLoading(isCanceled)
                }
            }

            else -> {
                if (animation == null || animation.duration != 0L) {
                    val refreshLayout = (fragment as d).d
                    refreshLayout.B0 = false
                    if (isCanceled) {
                        refreshLayout.o(true)
                    }
                    if (refreshLayout.w0 == b.LoadFinish) {
                        refreshLayout.m(b.None)
                    }
                }
            }
        }
    }
}
