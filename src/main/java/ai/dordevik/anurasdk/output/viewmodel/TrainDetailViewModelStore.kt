package ai.dordevik.anurasdk.output.viewmodel

import com.velsaren.monitor.exercise.train.activity.TrainDetailActivity

/**
 * kind 0 returns the view model store, any other value the default creation extras.
 */
class TrainDetailViewModelStore(private val activity: TrainDetailActivity, private val kind: Int) :
    Function0<Any> {

    override fun invoke(): Any {
        // The result type depends on kind, so callers must cast it to match the kind they passed.
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
