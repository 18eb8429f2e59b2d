/*
 * Writes one BloodOxygen record with DaoCall(12), inside a transaction, on the BloodOxygenDao from
 * AppState.cacheLazy, and returns nothing.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.dao.DaoCall

import androidx.room.util.performSuspending

import com.velsaren.monitor.db.model.BloodOxygen

class BloodOxygenSaver(val oxygen: BloodOxygen) {
    suspend fun invoke() {
        val dao = AppState.cacheLazy.value as BloodOxygenDao
        performSuspending(dao.db, false, true, DaoCall(12, dao, oxygen))
    }
}
