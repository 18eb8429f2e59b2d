/*
 * Collects the view model's camera frame flow with a ViewStateCollector, suspending until that
 * flow completes or the coroutine is cancelled.
 */
package ai.dordevik.anurasdk.output.pulse3

import ai.dordevik.anurasdk.output.home.ViewStateCollector

class CameraCollectLambda(
    private val viewModel: PulseViewModel,
) {
    suspend fun collectFrames() {
        viewModel.cameraManager.frames.collect(ViewStateCollector(2, viewModel))
    }
}
