/*
 * As a no-argument function, returns the activity's ViewModelStore when kind is 0 and its default
 * creation extras for any other kind.
 */
package ai.dordevik.anurasdk.output.exercise4

import com.velsaren.monitor.exercise.area.activity.ExerciseAreaDetailActivity

class ExerciseStoreGetter(val activity: ExerciseAreaDetailActivity, val kind: Int)
    : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
