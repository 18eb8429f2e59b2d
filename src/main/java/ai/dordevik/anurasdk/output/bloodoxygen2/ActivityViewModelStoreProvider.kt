/*
 * Supplies the measure fragment's host activity ViewModelStore or CreationExtras on demand, so a
 * view model looked up through them belongs to the activity rather than this fragment.
 */
package ai.dordevik.anurasdk.output.bloodoxygen2

import com.velsaren.monitor.feature.bloodoxygen.ui.fragment.BloodOxygenMeasureFragment

/**
 * kind 0: activity ViewModelStore, any other kind: activity default CreationExtras.
 */
class ActivityViewModelStoreProvider(
    val fragment: BloodOxygenMeasureFragment,
    val kind: Int,
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }

            else -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
        }
    }
}
