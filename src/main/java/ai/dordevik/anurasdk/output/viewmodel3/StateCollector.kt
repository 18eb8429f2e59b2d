/*
 * Suspends while it collects AppState.resultFlow into a ViewStateCollector bound to the view
 * model. It returns only if the flow completes.
 */
package ai.dordevik.anurasdk.output.viewmodel3

import ai.dordevik.anurasdk.output.database3.AppState
import ai.dordevik.anurasdk.output.home.ViewStateCollector

class StateCollector(private val viewModel: ListViewModel) {

    suspend fun collectStates() {
        AppState.resultFlow.collect(ViewStateCollector(7, viewModel))
    }

}
