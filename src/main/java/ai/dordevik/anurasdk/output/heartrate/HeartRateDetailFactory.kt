/*
 * Returns the heart rate detail activity's default view model factory each time it is invoked, as
 * a zero-argument function.
 */
package ai.dordevik.anurasdk.output.heartrate

import androidx.lifecycle.ViewModelProvider

import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateDetailActivity

class HeartRateDetailFactory(
    private val page: HeartRateDetailActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory =
        page.defaultViewModelProviderFactory
}
