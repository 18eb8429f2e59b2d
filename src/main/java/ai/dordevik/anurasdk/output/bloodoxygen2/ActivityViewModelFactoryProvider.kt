/*
 * Returns the host activity's default ViewModelProvider factory on each call, so view models
 * created through it are activity-scoped.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment

class ActivityViewModelFactoryProvider(
    val fragment: BloodOxygenMeasureFragment,
) : () -> Any {

    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
