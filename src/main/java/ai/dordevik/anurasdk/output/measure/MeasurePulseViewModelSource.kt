/*
 * Returns the host activity's ViewModelStore for kind 0 and its default creation extras otherwise;
 * both throw when detached.
 */
package ai.dordevik.anurasdk.output.measure

import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasurePulseFragment

class MeasurePulseViewModelSource(
    val fragment: MeasurePulseFragment,
    val kind: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragment.requireActivity().getViewModelStore()

            else -> fragment.requireActivity().getDefaultViewModelCreationExtras()
        }
    }
}
