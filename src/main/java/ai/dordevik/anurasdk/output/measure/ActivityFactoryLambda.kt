/*
 * Returns the hosting activity's default ViewModelProvider.Factory whenever it is invoked, so the
 * fragment must be attached at that moment.
 */
package ai.dordevik.anurasdk.output.measure

import androidx.lifecycle.ViewModelProvider

import com.velsaren.monitor.feature.measure.back.ui.fragment.MeasureFinishFragment

class ActivityFactoryLambda(private val fragment: MeasureFinishFragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
