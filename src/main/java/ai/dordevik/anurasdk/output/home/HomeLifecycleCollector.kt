/*
 * Restarts collection of the user state each time the fragment's view reaches RESUMED, and cancels
 * it when the view drops below that state.
 */
package ai.dordevik.anurasdk.output.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class HomeLifecycleCollector(private val fragment: HomeFragment2, private val fragmentB: HomeFragment2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The lifecycle comes from the view of fragment, while the collected values go to
        // fragmentB.
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED, HomeStateCollector(fragmentB))
    }
}
