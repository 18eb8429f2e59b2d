package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.dao.DaoCall
import ai.dordevik.anurasdk.output.measure.preloadData

import androidx.room.util.performSuspending

import com.velsaren.monitor.db.model.Pulse

class PulseSaver(val pulse: Pulse) {
    suspend fun invoke(): Boolean {
        val dao = AppState.repoLazy.value as HealthDaos
        performSuspending(dao.db, false, true, DaoCall(14, dao, pulse))
        // The list is loaded on Dispatchers.IO only after the write finishes; the tryEmit result is
        // returned.
        return AppState.pulseFlow.tryEmit(preloadData())
    }
}
