/*
 * Function object that, when invoked, returns the given MsgDetailActivity's default ViewModel
 * provider factory.
 */
package ai.dordevik.anurasdk.output.notice

import com.velsaren.monitor.feature.notice.ui.activity.MsgDetailActivity

class MsgDetailFactoryProvider(val activity: MsgDetailActivity) : () -> Any? {
    override operator fun invoke(): Any? {
        return activity.defaultViewModelProviderFactory
    }
}
