/*
 * Observes the pulse_face table with Room's createFlow, which reruns the QueryDispatcher(29) query
 * on each table change; distinctUntilChanged drops repeats, and StateCollector sets flagState to
 * whether the count exceeds zero.
 */
package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.json.QueryDispatcher
import kotlinx.coroutines.flow.distinctUntilChanged

import androidx.room.coroutines.createFlow

class ObservePulseFaceJob(
    private val viewModel: PulseViewModel
) {
    suspend fun run() {
        createFlow(
                AppState.sharedModel.database,
                false,
                arrayOf("pulse_face"),
                QueryDispatcher(29)
            ).distinctUntilChanged().collect(
            collector = StateCollector(viewModel = viewModel, mode = 0)
        )
    }
}
