/*
 * Turns measurement results into a PulseFace via PulseFaceMapper, passes it to AppState.loadFace,
 * then has the view model reload its latest pulse.
 */
package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.core.result.MeasurementResults
import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.pulse4.PulseFaceMapper

 class InsertMeasurementJob(
     private val results: MeasurementResults,
     private val viewModel: PulseViewModel
 ) {
     suspend fun run() {
         val pulseFace = PulseFaceMapper.toPulseFace(results, true)
         AppState.loadFace(pulseFace)
         viewModel.loadLatestPulse()
     }
 }
