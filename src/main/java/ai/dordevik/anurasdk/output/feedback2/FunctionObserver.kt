/*
 * Adapts a one-argument Kotlin function to a lifecycle Observer. Equality and hash code come from
 * the wrapped function, so two adapters around the same function compare equal.
 */
package ai.dordevik.anurasdk.output.feedback2

import androidx.lifecycle.Observer

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) { function(value) }
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return this.getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }
    override fun hashCode(): Int { return getFunctionDelegate().hashCode() }
    override fun getFunctionDelegate(): Function<*> = function
}
