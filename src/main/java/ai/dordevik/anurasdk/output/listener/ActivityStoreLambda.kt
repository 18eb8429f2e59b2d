/*
 * Wraps a SettingsActivity as a no-argument function that returns its ViewModelStore for kind 0
 * and its default CreationExtras for any other kind; callers cast the Any result.
 */
package ai.dordevik.anurasdk.output.listener

import com.velsaren.monitor.feature.settings.ui.activity.SettingsActivity

import kotlin.jvm.internal.Lambda

class ActivityStoreLambda(private val activity: SettingsActivity, private val kind: Int) :
    Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
