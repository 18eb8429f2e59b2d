/*
 * Acts as a Function0 producer of the ViewModel factory for a PulseHistoryFragment, and chooses
 * between the store owner's factory and the fragment's own factory each time it is invoked.
 */
package ai.dordevik.anurasdk.output.viewmodel4

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.velsaren.monitor.feature.pulse.back.history.ui.fragment.PulseHistoryFragment

import kotlin.Lazy

/**
 * Supplies the default [ViewModelProvider.Factory] of the lazily resolved [ViewModelStoreOwner],
 * falling back to the fragment's own factory.
 */
internal class DefaultFactoryLambda(private val fragment: PulseHistoryFragment, private val viewModelLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {

    /**
     * Reading viewModelLazy.value here resolves the owner when invoke first runs, not when this
     * object is constructed.
     */
    override fun invoke(): ViewModelProvider.Factory = with(viewModelLazy.value) {
        val viewModelStoreOwner = this
        (viewModelStoreOwner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
