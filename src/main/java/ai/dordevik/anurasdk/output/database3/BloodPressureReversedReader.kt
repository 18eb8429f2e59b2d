/*
 * Runs QueryDispatcher(24) read-only on the BloodPressureDao database from serviceLazy and returns
 * the rows in reverse order.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

class BloodPressureReversedReader {
    suspend fun invoke() = (performSuspending((AppState.serviceLazy.value as BloodPressureDao).db, true, false, QueryDispatcher(24)) as Iterable<*>).reversed()
}
