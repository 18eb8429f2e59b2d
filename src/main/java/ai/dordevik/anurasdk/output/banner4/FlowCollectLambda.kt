package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.qb.E
import kotlinx.coroutines.CoroutineScope

class FlowCollectLambda(
    private val flow: E<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each invocation collects into a new EventCollector.
        flow.collect(EventCollector())
    }
}
