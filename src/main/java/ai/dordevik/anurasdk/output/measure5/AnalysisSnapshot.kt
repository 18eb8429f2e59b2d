/*
 * Groups analysis progress, an analyzed flag, a nullable RppgResult and a streak count.
 */
package ai.dordevik.anurasdk.output.measure5

import ai.dordevik.anurasdk.output.measure4.RppgResult

data class AnalysisSnapshot(
    val progressMs: Float,
    val analyzed: Boolean,
    val result: RppgResult?,
    val streakSnapshot: Int
)
