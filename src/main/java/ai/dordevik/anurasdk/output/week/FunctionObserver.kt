/*
 * Wraps a function as a LiveData Observer that passes each value to it. Equality and hashing use
 * only the wrapped function and ignore type, so two wrappers around the same function count as one
 * observer.
 */
package ai.dordevik.anurasdk.output.week

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val type: Int, private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
