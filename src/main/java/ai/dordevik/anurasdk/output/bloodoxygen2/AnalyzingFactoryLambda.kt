/*
 * Supplies the host activity's default ViewModelProvider.Factory on each call, and requireActivity
 * throws if the fragment is detached.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenAnalyzingFragment

class AnalyzingFactoryLambda(
    val fragment: BloodOxygenAnalyzingFragment,
) : () -> Any {
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}
