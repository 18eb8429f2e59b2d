/*
 * Returns the host activity's default ViewModel factory on demand; requireActivity throws if the
 * fragment is not attached.
 */
package ai.dordevik.anurasdk.output.measure

import com.velsaren.monitor.feature.measure.back.ui.fragment.HealthAnalyzingFragment

class HealthAnalyzingViewModelFactory(
    val fragment: HealthAnalyzingFragment
) : Function0<Any?> {
    override fun invoke(): Any? {
        return fragment.requireActivity().getDefaultViewModelProviderFactory()
    }
}
