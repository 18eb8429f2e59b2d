/*
 * Returns, each time it is invoked, the default ViewModel factory of the activity hosting the
 * given TrainVideoFragment; it throws if the fragment is detached.
 */
package ai.dordevik.anurasdk.output.train

import androidx.lifecycle.ViewModelProvider

import com.velsaren.monitor.exercise.train.fragment.TrainVideoFragment

class ActivityFactorySource(
  private val fragment: TrainVideoFragment
) : () -> ViewModelProvider.Factory {
  override fun invoke(): ViewModelProvider.Factory {
    return fragment.requireActivity().defaultViewModelProviderFactory
  }
}
