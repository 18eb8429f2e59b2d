package ai.dordevik.anurasdk.output.phonelogin

import ai.dordevik.anurasdk.output.progress.ProgressState
import android.animation.ValueAnimator
import android.widget.ProgressBar

/** While the finished page's bar fades out, it fills from [from] to the end. */
class ProgressUpdateListener(private val state: ProgressState, private val from: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (state.progressBar as ProgressBar).progress = (from + (100 - from) * animation.animatedFraction).toInt()
    }
}
