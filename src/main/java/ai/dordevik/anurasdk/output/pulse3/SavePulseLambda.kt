/*
 * Persists a pulse through AppState, then refreshes the config store's data once savePulse has
 * returned.
 */
package ai.dordevik.anurasdk.output.pulse3

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.database3.AppState
import com.velsaren.monitor.db.model.Pulse

class SavePulseLambda(
    private val pulse: Pulse
) {
    suspend fun save() {
        AppState.savePulse(pulse)
        AppBootstrap.getConfigStore().refreshData()
    }
}
