/*
 * Wraps a message so that invoking it suspends while the measure limit is fetched with that
 * message.
 */
package ai.dordevik.anurasdk.output.frontcamera

import ai.dordevik.anurasdk.output.limit.MeasureLimitManager

internal class DelayedNotice(private val message: String) {
    suspend operator fun invoke() {
        // Suspends until the limit fetch returns.
        MeasureLimitManager.fetchMeasureLimit(
            1,
            message
        )
    }
}
