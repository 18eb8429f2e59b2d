/*
 * Supplies the creation extras for a lazily resolved ViewModel store owner. It returns the owner's
 * default extras if the owner implements HasDefaultViewModelProviderFactory, and
 * CreationExtras.Empty otherwise.
 */
package ai.dordevik.anurasdk.output.week

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasLambda(private val viewModelLazy: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        val viewModelStoreOwner = viewModelLazy.value as? HasDefaultViewModelProviderFactory
        return viewModelStoreOwner?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
