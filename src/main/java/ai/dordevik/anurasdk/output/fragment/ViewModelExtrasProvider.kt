/*
 * Supplies CreationExtras for a view model lookup by resolving the lazy store owner on each call
 * and using that owner's default extras, or empty extras when it has no default factory.
 */
package ai.dordevik.anurasdk.output.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProvider(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val owner = viewModelLazy.value
        val extrasOwner = owner as? HasDefaultViewModelProviderFactory
        return extrasOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
