package ai.dordevik.anurasdk.output.limit

import kotlinx.coroutines.CoroutineScope

/**
 * After a measurement is taken ([previous] was the count before it), asks the server again how many
 * measurements are left today.
 */
class MeasureLimitUpdater(val previous: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MeasureLimitManager.fetchLimitFromServer()
    }
}
