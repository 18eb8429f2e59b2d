/*
 * Wraps a TrainDetailActivity's default ViewModelProvider.Factory as a no-argument function,
 * reading the property from the activity on every invoke.
 */
package ai.dordevik.anurasdk.output.viewmodel

import androidx.lifecycle.ViewModelProvider
import com.velsaren.monitor.exercise.train.activity.TrainDetailActivity

class TrainDetailViewModelFactory(
    private val activity: TrainDetailActivity
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
