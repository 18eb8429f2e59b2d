/*
 * Acts as a no-argument function returning the activity's default view-model factory, read afresh
 * from the activity on each call.
 */
package ai.dordevik.anurasdk.output.viewmodel2

import androidx.lifecycle.ViewModelProvider

import com.velsaren.monitor.feature.bloodpressure.detail.ui.activity.BloodPressureDetailActivity

class ViewModelFactoryProvider(
    val activity: BloodPressureDetailActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
