/*
 * Resolves the factory used to create a view model whose store owner comes from a lazy value; the
 * owner's non-null default factory wins, and otherwise the hosting fragment's default factory is
 * used.
 */
package ai.dordevik.anurasdk.output.backhome

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.velsaren.monitor.feature.pulse.back.home.ui.fragment.BackCameraHomeFragment

import kotlin.Lazy

internal class HomeViewModelFactoryLambda(
        private val fragment: BackCameraHomeFragment,
        private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Resolves the lazy owner at the moment the factory is needed.
        val storeOwner: ViewModelStoreOwner = viewModelLazy.value
        if (storeOwner is HasDefaultViewModelProviderFactory) {
            val factory = storeOwner.getDefaultViewModelProviderFactory()
            if (factory != null) {
                return factory
            }
        }
        // Fallback when the owner offers no usable default factory.
        return fragment.getDefaultViewModelProviderFactory()
    }
}
