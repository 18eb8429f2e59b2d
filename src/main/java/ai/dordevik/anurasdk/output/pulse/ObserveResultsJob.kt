/*
 * Forwards each AppState.errorFlow value, as a PulseFace, to the view model's latestPulse.
 */
package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.database3.AppState

 class ObserveResultsJob(
     private val viewModel: PulseViewModel
 ) {
     suspend fun run() {
         AppState.errorFlow.collect(StateCollector(viewModel = viewModel, mode = 1))
     }
 }
