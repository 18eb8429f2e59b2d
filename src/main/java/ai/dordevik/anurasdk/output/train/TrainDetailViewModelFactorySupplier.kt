/*
 * Supplies the default ViewModel provider factory of the activity hosting the train detail
 * fragment, read again on each call.
 */
package ai.dordevik.anurasdk.output.train

import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment

class TrainDetailViewModelFactorySupplier(
    val fragment: TrainDetailFragment,
) : () -> Any?{
    override fun invoke(): Any? {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
