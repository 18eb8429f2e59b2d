/*
 * Applies observed values to the train detail layout by mode: 0 sets the title's top padding, 1
 * sets the title and back alphas, and others apply a bottom inset.
 */
package ai.dordevik.anurasdk.output.train

import android.view.ViewGroup

import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment

class TrainDetailViewUpdater(
    val fragment: TrainDetailFragment,
    val mode: Int,
) : (Any?) -> Unit{
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                (value as Int)?.let {
                    fragment.binding.titleContainer.setPadding(0, it, 0, 0)
                }
            }
            1 -> {
                (value as Float).let {
                    fragment.binding.titleContainer.alpha = it
                    // The back button fades opposite to the title, so a title alpha of 0.25 gives
                    // the back button 0.75.
                    fragment.binding.back.alpha = 1 - it
                }
            }
            else -> {
                (value as Int)?.let {
                    val titleHeight = fragment.binding.start.height
                    val boxParams = fragment.binding.start.layoutParams as ViewGroup.MarginLayoutParams
                    boxParams.setMargins(boxParams.leftMargin, boxParams.topMargin, boxParams.rightMargin, it)
                    fragment.binding.start.layoutParams = boxParams
                    // Adds the start view's height to the inset, e.g. 48 + 120 = 168, so the
                    // list's bottom padding covers both the inset and that view.
                    fragment.binding.trainDetail.setPadding(0, 0, 0, it + titleHeight)
                }
            }
        }
    }
}
