/*
 * Picks the ViewModelProvider.Factory for a view model bound to a lazily resolved store owner: the
 * owner's default factory when it provides a non-null one, otherwise the fragment's own default
 * factory.
 */
package ai.dordevik.anurasdk.output.backhome

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment

import kotlin.Lazy

internal class HomeViewModelFactoryFallbackLambda(
        private val fragment: BackCameraHomeFragment,
        private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = viewModelLazy.value
        if (owner is HasDefaultViewModelProviderFactory) {
            val factory = owner.getDefaultViewModelProviderFactory()
            if (factory != null) {
                return factory
            }
        }
        // Reached when the owner lacks default factory support or returned null.
        return fragment.getDefaultViewModelProviderFactory()
    }
}
