/*
 * Runs the fragment's view-state collection each time its view lifecycle reaches STARTED and
 * cancels it when the view drops below STARTED.
 */
package ai.dordevik.anurasdk.output.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

class LifecycleCollector(
    private val fragment: FrontCameraMeasureFragment2,
) {
    suspend fun run() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            fragment.collectViewState()
        }
    }
}
