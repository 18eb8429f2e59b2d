/*
 * When invoked, returns one of two ViewModel-related objects from the blood-oxygen history
 * activity: its ViewModelStore when kind is 0, its default creation extras for any other kind.
 */
package ai.dordevik.anurasdk.output.bloodoxygen

import com.velsaren.monitor.feature.bloodoxygen.ui.activity.BloodOxygenHistoryActivity

class HistoryViewModelStoreLambda (private val activity: BloodOxygenHistoryActivity, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
