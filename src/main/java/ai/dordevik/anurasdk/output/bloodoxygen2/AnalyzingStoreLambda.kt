/*
 * Returns the host activity's ViewModelStore for kind 0 and its default creation extras otherwise,
 * so the view models are activity-scoped.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenAnalyzingFragment

class AnalyzingStoreLambda(
    val fragment: BloodOxygenAnalyzingFragment,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
