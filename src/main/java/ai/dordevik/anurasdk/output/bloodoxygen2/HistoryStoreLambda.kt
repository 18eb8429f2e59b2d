/*
 * Returns the host activity's ViewModelStore for kind 0 and its default creation extras otherwise,
 * giving activity-scoped view models.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenHistoryFragment

class HistoryStoreLambda(
    val fragment: BloodOxygenHistoryFragment,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}
