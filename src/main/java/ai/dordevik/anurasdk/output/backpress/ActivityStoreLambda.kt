package ai.dordevik.anurasdk.output.backpress

import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew

/**
 * Supplies the host activity's ViewModelStore (kind 0) or its default
 * CreationExtras (any other kind) for [fragment].
 */
class ActivityStoreLambda(
    val fragment: PulseResultReportFragmentNew,
    val kind: Int,
) : () -> Any {
    /**
     * requireActivity throws IllegalStateException if the fragment is not attached when this is
     * invoked.
     */
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
