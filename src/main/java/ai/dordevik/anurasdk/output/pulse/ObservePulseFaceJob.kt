package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.json.QueryDispatcher
import ai.dordevik.anurasdk.output.flow.FlowKt

import androidx.room.coroutines.FlowUtil

class ObservePulseFaceJob(
    private val viewModel: PulseViewModel
) {
    suspend fun run() {
        // Room re-runs the query whenever pulse_face changes. distinctUntilChanged passes on only
        // new counts. This suspends until cancelled.
        FlowKt.distinctUntilChanged(
            FlowUtil.createFlow(
                AppState.pulseFaceDao().database,
                false,
                arrayOf("pulse_face"),
                QueryDispatcher(29)
            )
        ).collect(
            collector = StateCollector(viewModel = viewModel, mode = 0)
        )
    }
}
