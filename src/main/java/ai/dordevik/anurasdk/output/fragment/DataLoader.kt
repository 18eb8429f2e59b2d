/*
 * Suspends while MeasureLimitManager fetches the measure limit for the stored page index and key.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.limit.MeasureLimitManager

class DataLoader(
    private val pageIndex: Int,
    private val pageKey: String,
) {
    suspend fun load() {
        MeasureLimitManager.fetchMeasureLimit(pageIndex, pageKey)
    }
}
