/*
 * Returns, when invoked, the hosting activity's ViewModelStore when kind is 0 and its default
 * creation extras for any other kind, so lookups resolve at activity scope.
 */
package ai.dordevik.anurasdk.output.train

import com.velsaren.monitor.exercise.train.fragment.TrainVideoFragment

class ActivityViewModelSource(
  private val fragment: TrainVideoFragment,
  private val kind: Int
) : () -> Any {
  override fun invoke(): Any {
    when (kind) {
      0 -> {
        return fragment.requireActivity().viewModelStore
      }
      else -> {
        return fragment.requireActivity().defaultViewModelCreationExtras
      }
    }
  }
}
