/*
 * Drives the notice list from the view model's state. collectNoticeState turns the
 * MessageListViewModel uiState into a lifecycle-bound, de-duplicated flow and passes each value to
 * a ViewStateCollector of kind 10. showNoticeResult then renders a result onto the page: binding.d
 * is the empty view, binding.e is the error view, and it also updates the adapter and the
 * SmartRefreshLayout.
 */
package ai.dordevik.anurasdk.output.notice

import ai.dordevik.anurasdk.output.home.ViewStateCollector
import ai.dordevik.anurasdk.output.event.NoticeResult
import ai.dordevik.anurasdk.output.event.ShowEmptyEvent
import ai.dordevik.anurasdk.output.event.ShowErrorEvent
import ai.dordevik.anurasdk.output.event.ShowMsgList
import android.view.View
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tools.pay.entity.PushMessage
import ai.dordevik.anurasdk.output.messages.MessageListViewModel
import androidx.lifecycle.flowWithLifecycle
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun collectNoticeState(activity: NoticeCenterActivity) {
    val defaultCode = NoticeCenterActivity.defaultCode
    // The cast throws ClassCastException if the activity's view model is of any other type.
    val stateFlow = (activity.viewModel.value as MessageListViewModel).uiState.asStateFlow()
    // flowWithLifecycle uses STARTED by default, so values arrive only while the activity is
    // started, inside the CREATED loop that calls this function.
    val flowFlow = stateFlow.flowWithLifecycle(activity.lifecycle)
    val distinctFlow = flowFlow.distinctUntilChanged()
    val collector = ViewStateCollector(10, activity)
    // collect suspends until the surrounding coroutine is cancelled.
    distinctFlow.collect(collector)

}

/** Shows a state of the message list (the ViewStateCollector hub's kind 10); a null result is ignored. */
internal fun showNoticeResult(target: NoticeCenterActivity, noticeResult: NoticeResult?) {
    val refreshLayout = target.binding.f as SmartRefreshLayout
    when (noticeResult) {
        is ShowMsgList -> {
            val mList = noticeResult.mList
            // An empty list keeps the previous rows and the visibility of both views, but
            // load-more is still finished below.
            if (mList.isNotEmpty()) {
                target.binding.d.visibility = View.GONE
                target.binding.e.visibility = View.GONE
                target.adapter.replaceItems(mList as ArrayList<PushMessage>)
            }
            // Arguments are a 300 ms delay, success, and whether no more data remains. The last
            // one lets the layout stop offering load-more.
            refreshLayout.finishLoadMore(300, true, noticeResult.isNoMoreData)
        }
        is ShowEmptyEvent -> {
            target.binding.d.visibility = View.VISIBLE
            target.binding.e.visibility = View.GONE
            target.adapter.replaceItems(noticeResult.mList as ArrayList<PushMessage>)
            // The empty state switches load-more off instead of finishing it.
            refreshLayout.setEnableLoadMore(false)
        }
        is ShowErrorEvent -> {
            target.binding.e.visibility = View.VISIBLE
            target.binding.d.visibility = View.GONE
            target.adapter.replaceItems(noticeResult.mList as ArrayList<PushMessage>)
            // Marks the load as failed with noMoreData false, so load-more stays available for a
            // retry.
            refreshLayout.finishLoadMore(300, false, false)
        }
        null -> {}
    }
}
