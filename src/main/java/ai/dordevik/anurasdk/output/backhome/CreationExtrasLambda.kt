/*
 * Returns the creation extras for a view model whose store owner is resolved lazily, falling back
 * to CreationExtras.Empty when the owner has no default factory support.
 */
package ai.dordevik.anurasdk.output.backhome

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class CreationExtrasLambda(
        private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The owner is resolved here, only when the extras are requested.
        val owner: ViewModelStoreOwner = viewModelLazy.value
        if (owner is HasDefaultViewModelProviderFactory) {
            return owner.getDefaultViewModelCreationExtras()
        }
        return CreationExtras.Empty
    }
}
