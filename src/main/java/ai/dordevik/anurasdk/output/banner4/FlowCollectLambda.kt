package ai.dordevik.anurasdk.output.banner4

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class FlowCollectLambda(
    private val flow: Flow<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collects the flow and drops its values (kotlinx's collect() with its no-op collector).
        flow.collect()
    }
}
