/*
 * Wraps a SettingsActivity as a no-argument function that returns its default
 * ViewModelProvider.Factory, read at each call rather than at construction.
 */
package ai.dordevik.anurasdk.output.listener

import androidx.lifecycle.ViewModelProvider

import com.velsaren.monitor.feature.settings.ui.activity.SettingsActivity

import kotlin.jvm.internal.Lambda

class ActivityFactoryLambda(private val activity: SettingsActivity) :
    Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
