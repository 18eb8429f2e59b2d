package ai.dordevik.anurasdk.output.notice

import ai.dordevik.anurasdk.output.home.ViewStateCollector
import ai.dordevik.anurasdk.output.messages.MessageListViewModel
import androidx.lifecycle.flowWithLifecycle
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Collects UI state only while the lifecycle is at least STARTED, the flowWithLifecycle default,
 * and drops consecutive equal states.
 */
internal suspend fun collectNoticeState(activity: NoticeCenterActivity) {
    val defaultCode = NoticeCenterActivity.defaultCode
    // Throws ClassCastException if the view model is not a MessageListViewModel.
    val stateFlow = (activity.viewModel.value as MessageListViewModel).uiState.asStateFlow()
    val flowFlow = stateFlow.flowWithLifecycle(activity.lifecycle)
    val distinctFlow = flowFlow.distinctUntilChanged()
    val collector = ViewStateCollector(10, activity)
    // A StateFlow never completes, so this suspends until the coroutine is cancelled.
    distinctFlow.collect(collector)

}
