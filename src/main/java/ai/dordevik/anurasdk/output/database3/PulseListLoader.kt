/*
 * Runs QueryDispatcher(27), built with the HealthDaos from AppState.repoLazy, read-only on that
 * DAO's database.
 */
package ai.dordevik.anurasdk.output.database3

import ai.dordevik.anurasdk.output.json.QueryDispatcher

import androidx.room.util.performSuspending

class PulseListLoader {
    suspend fun invoke(): Any? {
        val dao = AppState.repoLazy.value as HealthDaos
        return performSuspending(dao.db, true, false, QueryDispatcher(dao, 27))
    }
}
