package ai.dordevik.anurasdk.output.viewmodel2

import com.velsaren.monitor.feature.bloodpressure.detail.ui.activity.BloodPressureDetailActivity

// index 0 supplies the view model store, any other value the default creation extras.
class ViewModelStateProvider(
    val activity: BloodPressureDetailActivity,
    val index: Int
) : () -> Any {
    /**
     * Any index other than 0, including negatives, returns the creation extras. Both values are
     * read from the activity on each call.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
