/*
 * Collects the flow into a ViewStateCollector built with 9 and the activity. It suspends until the
 * flow completes or the coroutine is cancelled.
 */
package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.home.ViewStateCollector
import com.velsaren.monitor.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ObserveFlowLambda(private val flow: Flow<*>, private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect(ViewStateCollector(9, activity))
    }
}
