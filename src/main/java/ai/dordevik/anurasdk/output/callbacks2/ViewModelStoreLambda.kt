/*
 * Returns the ViewModelStore of the owner held in lazyViewModel, and reading the value runs the
 * lazy's initializer on first call. Every branch, the else branch included, evaluates the same
 * expression, so any value of kind gives the same result. A value that is not a
 * ViewModelStoreOwner throws ClassCastException at the cast.
 */
package ai.dordevik.anurasdk.output.callbacks2

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelStoreLambda(val lazyViewModel: Lazy<*>, val kind : Int) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
            1 -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
            2 -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
            3 -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
            4 -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
            5 -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
            6 -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
            else -> (lazyViewModel.value as ViewModelStoreOwner).viewModelStore
        }
    }
}
