package ai.dordevik.anurasdk.output.heartrate

import com.velsaren.monitor.feature.measure.back.ui.activity.HeartRateDetailActivity

/** Supplies the view model store when [side] is 0, otherwise the default creation extras. */
class HeartRateDetailStoreProvider(
    private val page: HeartRateDetailActivity,
    private val side: Int,
) : Function0<Any> {
    /**
     * Any nonzero side returns the creation extras; only 0 returns the view model store.
     */
    override fun invoke(): Any =
        if (side != 0) {
            page.defaultViewModelCreationExtras
        } else {
            page.viewModelStore
        }
}
