/*
 * Supplies the CreationExtras for view model creation from a lazily resolved store owner: the
 * owner's default extras when it offers them, otherwise the empty extras.
 */
package ai.dordevik.anurasdk.output.backhome

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

internal class CreationExtrasFallbackLambda(
        private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // Reading value resolves the lazy owner on the first call.
        val owner = viewModelLazy.value
        if (owner is HasDefaultViewModelProviderFactory) {
            return owner.getDefaultViewModelCreationExtras()
        }
        return CreationExtras.Empty
    }
}
