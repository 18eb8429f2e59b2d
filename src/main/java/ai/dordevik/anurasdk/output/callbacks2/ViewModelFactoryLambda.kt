/*
 * Returns a ViewModel factory for the owner in lazyViewModel, reading the lazy on first call. An
 * owner that implements HasDefaultViewModelProviderFactory supplies its own default factory; any
 * other owner makes the Elvis fall back to the given fragment's default factory.
 */
package ai.dordevik.anurasdk.output.callbacks2

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

import com.velsaren.monitor.exercise.list.fragment.ExerciseListFragment

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelFactoryLambda(val fragment: ExerciseListFragment, val lazyViewModel: Lazy<*>) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        val owner = lazyViewModel.value as ViewModelStoreOwner
        return when {
            owner is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
           else -> null
        } ?: fragment.defaultViewModelProviderFactory
    }
}
