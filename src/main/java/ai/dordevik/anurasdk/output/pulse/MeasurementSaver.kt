package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.output.database3.AppState

import com.velsaren.monitor.db.model.PulseFace

/**
 * Converts MeasurementResults to a PulseFace, persists it via AppState,
 * then triggers a refresh of the latest pulse.
 */
class MeasurementSaver(
    private val results: MeasurementResults,
    private val listener: PulseViewModel
) {

    suspend fun save() {
        AppState.primaryLazy
        val pulseFace = PulseFace.formatMeasureResultsToPulseFace(results, false)
        AppState.loadFace(pulseFace)
        listener.loadLatestPulse()
    }
}
