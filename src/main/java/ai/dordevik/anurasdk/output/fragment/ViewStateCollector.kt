/*
 * Feeds each UI state emission to a ViewStateCollector for this fragment.
 */
package ai.dordevik.anurasdk.output.fragment

import ai.dordevik.anurasdk.output.home.ViewStateCollector

suspend fun FrontCameraMeasureFragment2.collectViewState() {
    viewModel.uiState.collect(ViewStateCollector(8, this))
}
