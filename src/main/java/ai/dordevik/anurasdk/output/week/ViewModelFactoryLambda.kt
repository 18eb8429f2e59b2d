/*
 * Supplies the ViewModel factory for a lazily resolved store owner. It returns the owner's default
 * factory if the owner implements HasDefaultViewModelProviderFactory, and the diet fragment's own
 * default factory otherwise. Reading the lazy here creates the owner if it has not been created
 * yet.
 */
package ai.dordevik.anurasdk.output.week

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.velsaren.monitor.feature.diet.ui.fragment.DietFragment

class ViewModelFactoryLambda(
    private val fragment: DietFragment,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val viewModelStoreOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
        return viewModelStoreOwner?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
