/*
 * Returns the history activity's default ViewModel factory each time it is called, read from the
 * activity at call time.
 */
package ai.dordevik.anurasdk.output.bloodpressurehistory

import androidx.lifecycle.ViewModelProvider
import com.velsaren.monitor.feature.bloodpressure.history.ui.activity.BloodPressureHistoryActivity

class HistoryViewModelFactoryLambda(private val activity: BloodPressureHistoryActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
