/*
 * Prepares the fragment's measurement pipeline and, on any non-OK result, hands the error to an
 * ActionRunnable on the UI thread.
 */
package ai.dordevik.anurasdk.output.frontcamera

import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.output.dispatch2.ActionRunnable

internal class PrepareMeasurement(private val fragment: RealFrontCameraMeasureFragment) {
    operator fun invoke() {
        val error = fragment.measurementPipeline.prepare(true)
        // On success nothing is posted, and the caller gets no result either way.
        if (error != AnuraError.Core.OK) {
            fragment.requireActivity().runOnUiThread(
                ActionRunnable(
                    15, error, fragment
                )
            )
        }
    }
}
