/*
 * Handles a single layout change and then unregisters itself; mode 0 casts target to a
 * TrainDetailFragment and any other mode casts it to a ShadowLayout, so a target that does not
 * match its mode throws.
 */
package ai.dordevik.anurasdk.output.train

import android.view.View

import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment
import com.lihang.ShadowLayout

class OnLayoutChangeHandler(
    val mode: Int,
    val target: Any,
) : View.OnLayoutChangeListener{
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (mode) {
            0 -> {
                // Unregistering first means only the first layout pass sets step; the integer math
                // truncates, so a root width of 1080 gives 1080 / 4 * 3 = 810.
                v?.removeOnLayoutChangeListener(this)
                (target as TrainDetailFragment).viewModel.step = target.binding.root.width / 4 * 3
            }
            else -> {
                (target as ShadowLayout).let {
                    (target as ShadowLayout).removeOnLayoutChangeListener(this)
                    (target as ShadowLayout).isSelected = (target as ShadowLayout).isSelected
                }
            }
        }
    }
}
