/*
 * Returns, when invoked, the default ViewModelProvider.Factory of the activity hosting the
 * heart-rate history fragment; requireActivity throws if the fragment is not attached.
 */
package ai.dordevik.anurasdk.output.measure

import androidx.lifecycle.ViewModelProvider
import com.velsaren.monitor.feature.measure.back.ui.fragment.HeartRateHistoryFragment

class HeartRateHistoryFactoryLambda(
    private val fragment: HeartRateHistoryFragment
) : () -> ViewModelProvider.Factory {

    override operator fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
