/*
 * Supplies the given activity's default ViewModelProvider.Factory each time it is invoked, as a
 * no-argument function.
 */
package ai.dordevik.anurasdk.output.exercise4

import androidx.lifecycle.ViewModelProvider
import com.velsaren.monitor.exercise.area.activity.ExerciseAreaDetailActivity

class ExerciseFactoryGetter(val activity: ExerciseAreaDetailActivity)
    : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
