/*
 * Runs QueryDispatcher(23) read-only, without a transaction, on the BloodOxygenDao database from
 * AppState.cacheLazy.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

class BloodOxygenReader {
    suspend fun invoke() = performSuspending((AppState.cacheLazy.value as BloodOxygenDao).db, true, false, QueryDispatcher(23))
}
