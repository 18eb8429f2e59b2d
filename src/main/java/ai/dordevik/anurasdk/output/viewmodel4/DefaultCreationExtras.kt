package ai.dordevik.anurasdk.output.viewmodel4

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

/**
 * Supplies the [CreationExtras] of the lazily resolved [ViewModelStoreOwner],
 * or [CreationExtras.Empty] when it has no default factory.
 */
internal class DefaultCreationExtras(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {

    /**
     * The owner is resolved only when extras are requested, not when this object is built.
     */
    override fun invoke(): CreationExtras = with(viewModelLazy.value) {
        return if (this is HasDefaultViewModelProviderFactory)
            defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
