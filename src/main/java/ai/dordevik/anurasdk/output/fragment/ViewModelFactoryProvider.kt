/*
 * Supplies the ViewModelProvider.Factory for a view model lookup by resolving the lazy store owner
 * and using its default factory. When the owner has no default factory, it falls back to the
 * fragment's own default factory.
 */
package ai.dordevik.anurasdk.output.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProvider(
    private val fragment: FrontCameraMeasureFragment2,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = viewModelLazy.value
        val factoryOwner = owner as? HasDefaultViewModelProviderFactory
        return factoryOwner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
