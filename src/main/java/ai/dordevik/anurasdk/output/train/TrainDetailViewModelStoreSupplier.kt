/*
 * Returns, on each call, the fragment's activity ViewModel store for mode 0, or that activity's
 * default ViewModel creation extras for any other mode.
 */
package ai.dordevik.anurasdk.output.train

import com.velsaren.monitor.exercise.train.fragment.TrainDetailFragment

class TrainDetailViewModelStoreSupplier(
    val fragment: TrainDetailFragment,
    val mode: Int,
) : () -> Any?{
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }
            else -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
        }
    }
}
