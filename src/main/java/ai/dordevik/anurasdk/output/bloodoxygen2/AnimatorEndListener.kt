package ai.dordevik.anurasdk.output.bloodoxygen2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment

/**
 * kind 0: the end of the measure fragment's progress animation. Kinds 1 and 2 were
 * SmartRefreshLayout's own load-more animator listeners, merged in by R8; refresh-layout-kernel on
 * the class path runs them itself.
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

    override fun onAnimationEnd(animation: Animator) {
        if (kind != 0) return
        // Only a natural finish cancels the analysis job and stops the view model.
        if (!isCanceled) {
            val viewModel = (fragment as BloodOxygenMeasureFragment).viewModel
            viewModel.analysisJob?.cancel()
            viewModel.analysisJob = null
            viewModel.stop()
        }
        // Reset so the next run of the same animator starts uncanceled.
        isCanceled = false
    }
}
