package ai.dordevik.anurasdk.output.callbacks

import androidx.lifecycle.Observer

/** Hands each LiveData value to [function]; [kind] tells which screen's observer this is. */
class LiveDataObserver(
    @JvmField val kind: Int,
    private val function: (Any?) -> Any?,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }
}
