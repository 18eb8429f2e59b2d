/*
 * Suspends until the activity is destroyed. It runs collectNoticeState each time the lifecycle
 * reaches CREATED and cancels it when the lifecycle drops below CREATED.
 */
package ai.dordevik.anurasdk.output.notice

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity

internal suspend fun noticeLifecycleSuspend(activity: NoticeCenterActivity) {
    // 在 CREATED 状态下重复收集页面状态
    activity.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED){
        collectNoticeState(activity)
    }
}
