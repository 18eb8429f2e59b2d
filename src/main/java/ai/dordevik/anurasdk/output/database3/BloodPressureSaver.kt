/*
 * Saves a BloodPressure record, then rereads the list and publishes it to AppState.resultFlow.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.dao.DaoCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

import com.velsaren.monitor.db.model.BloodPressure

class BloodPressureSaver(val pressure: BloodPressure) {
    suspend fun invoke(): Boolean {
        val dao = AppState.serviceLazy.value as BloodPressureDao
        // The transactional write finishes before the reread starts, so the reread sees the new
        // row.
        performSuspending(dao.db, false, true, DaoCall(13, dao, pressure))
        // The reread repeats the BloodPressureReversedReader query on Dispatchers.IO. tryEmit
        // never suspends, and its Boolean is returned.
        return AppState.resultFlow.tryEmit(withContext(Dispatchers.IO) {
            (performSuspending((AppState.serviceLazy.value as BloodPressureDao).db, true, false, QueryDispatcher(24)) as Iterable<*>).reversed()
        })
    }
}
