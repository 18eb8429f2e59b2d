/*
 * Stores in usedTimes the first non-sentinel FaceTrialFlagged result over up to three attempts.
 */
package ai.dordevik.anurasdk.output.limit

import ai.dordevik.anurasdk.output.limit.FaceTrialFlagged
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.retryLimit() {
    MeasureLimitManager.usedTimes = MeasureLimitManager.retryWithDelay { FaceTrialFlagged() }
}
