/*
 * Refreshes the shared quota fields by delegating to MeasureLimitManager.fetchLimitFromServer.
 */
package ai.dordevik.anurasdk.output.limit

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchLimit() {
    MeasureLimitManager.fetchLimitFromServer()
}
