/*
 * Gives a fragment the default ViewModel factory of its host activity.
 */
package ai.dordevik.anurasdk.output.backpress

import androidx.lifecycle.ViewModelProvider

import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew

/**
 * Supplies the host activity's default ViewModel factory for [fragment].
 */
class ActivityFactoryLambda(
    val fragment: PulseResultReportFragmentNew,
) : () -> ViewModelProvider.Factory {
    /**
     * The factory is read on each call; requireActivity throws IllegalStateException while the
     * fragment is detached.
     */
    override fun invoke(): ViewModelProvider.Factory {
        val defaultViewModelProviderFactory = fragment.requireActivity().defaultViewModelProviderFactory
        return defaultViewModelProviderFactory
    }
}
