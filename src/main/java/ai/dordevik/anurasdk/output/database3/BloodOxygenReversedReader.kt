/*
 * Reads the BloodOxygenDao database through QueryDispatcher(22), read-only and without a
 * transaction, and returns the rows in reverse order.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

class BloodOxygenReversedReader {
    /**
     * The cast fails at runtime if the query result is not an Iterable.
     */
    suspend fun invoke() =
        (performSuspending((AppState.cacheLazy.value as BloodOxygenDao).db, true, false, QueryDispatcher(22)) as Iterable<*>)
            .reversed()
}
