/*
 * Runs QueryDispatcher(25) read-only, without a transaction, on the BloodPressureDao database from
 * AppState.serviceLazy.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

class BloodPressureReader {
    suspend fun invoke(): Any? = performSuspending((AppState.serviceLazy.value as BloodPressureDao).db, true, false, QueryDispatcher(25))
}
