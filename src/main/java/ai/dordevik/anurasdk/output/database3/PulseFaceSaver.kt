/*
 * Writes a PulseFace record with DaoCall(15) in a transaction, then offers that same record to
 * AppState.errorFlow.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.dao.DaoCall

import androidx.room.util.performSuspending

import com.velsaren.monitor.db.model.PulseFace

class PulseFaceSaver(val face: PulseFace) {
    suspend fun invoke(): Boolean {
        val dao = AppState.sharedModel
        performSuspending(dao.db, false, true, DaoCall(15, dao, face))
        // The result is false if errorFlow cannot accept the value without suspending.
        return AppState.errorFlow.tryEmit(face)
    }
}
