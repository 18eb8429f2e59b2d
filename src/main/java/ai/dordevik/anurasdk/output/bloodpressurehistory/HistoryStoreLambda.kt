/*
 * Returns, on each call, the history activity's ViewModelStore or its default creation extras,
 * chosen by kind.
 */
package ai.dordevik.anurasdk.output.bloodpressurehistory

import com.velsaren.monitor.feature.bloodpressure.history.ui.activity.BloodPressureHistoryActivity

class HistoryStoreLambda(
    private val activity: BloodPressureHistoryActivity,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Only kind 0 yields the store; any other kind gives the extras.
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
