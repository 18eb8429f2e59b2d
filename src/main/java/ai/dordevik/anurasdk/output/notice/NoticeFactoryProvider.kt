/*
 * Function object that, when invoked, returns the NoticeCenterActivity's default ViewModel
 * provider factory.
 */
package ai.dordevik.anurasdk.output.notice

import com.velsaren.monitor.feature.notice.ui.activity.NoticeCenterActivity

class NoticeFactoryProvider(val activity: NoticeCenterActivity) : () -> Any {
    override operator fun invoke():Any {
        return activity.defaultViewModelProviderFactory
    }
}
