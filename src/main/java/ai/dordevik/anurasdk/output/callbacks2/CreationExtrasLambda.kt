/*
 * Returns CreationExtras for the owner in lazyViewModel, reading its value and so running the
 * lazy's initializer on first use. An owner that implements HasDefaultViewModelProviderFactory
 * gives its default extras, and any other owner gives CreationExtras.Empty.
 */
package ai.dordevik.anurasdk.output.callbacks2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class CreationExtrasLambda (val lazyViewModel: Lazy<*>) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val owner = lazyViewModel.value as ViewModelStoreOwner
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
