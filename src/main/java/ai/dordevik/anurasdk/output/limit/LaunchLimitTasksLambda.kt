/*
 * Starts config loading, the used-count retry and the quota fetch as three concurrent async
 * children of the receiver scope.
 */
package ai.dordevik.anurasdk.output.limit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.launchLimitTasks() {
    async { MeasureLimitManager.loadLimitConfig() }
    async { retryLimit() }
    async { fetchLimit() }
}
