/*
 * Returns the hosting activity's ViewModelStore when selector is 0, and its default CreationExtras
 * for any other selector, so one class serves both heart-rate detail lookups.
 */
package ai.dordevik.anurasdk.output.measure

import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateDetailFragment

class HeartRateDetailStoreLambda(
    private val fragment: HeartRateDetailFragment,
    private val selector: Int
) : () -> Any {

    override operator fun invoke(): Any = when (selector) {
        0 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
