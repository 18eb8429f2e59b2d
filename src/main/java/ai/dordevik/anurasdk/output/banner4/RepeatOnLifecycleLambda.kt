/*
 * Restarts ObserveFlowLambda each time the activity's lifecycle reaches the given state and
 * cancels it when the lifecycle drops below that state. The lifecycle comes from activity, while
 * hostActivity goes to the collector.
 */
package ai.dordevik.anurasdk.output.banner4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.velsaren.monitor.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class RepeatOnLifecycleLambda(
    private val activity: MainActivity, private val state: Lifecycle.State,
    private val flow: Flow<*>, private val hostActivity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.repeatOnLifecycle(state, ObserveFlowLambda(flow, hostActivity))
    }
}
