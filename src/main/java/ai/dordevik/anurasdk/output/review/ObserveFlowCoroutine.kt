/*
 * Collects ReviewRewardActivity.sharedResultFlow into a ViewStateCollector built with 11 and the
 * activity, suspending the caller while collecting.
 */
package ai.dordevik.anurasdk.output.review

import ai.dordevik.anurasdk.output.home.ViewStateCollector
import com.velsaren.monitor.feature.goodrating.ui.activity.ReviewRewardActivity

class ObserveFlowCoroutine(
    private val activity: ReviewRewardActivity
) {
    suspend fun run() {
        ReviewRewardActivity.sharedResultFlow.collect(ViewStateCollector(11, activity))
    }
}
