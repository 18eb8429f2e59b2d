package ai.dordevik.anurasdk.output.home

import ai.dordevik.anurasdk.output.payment2.UserSession
import kotlinx.coroutines.CoroutineScope

/** Collects the user state flow into the fragment's view-state collector. */
class HomeStateCollector(private val fragment: HomeFragment2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow completes or the calling scope is cancelled.
        UserSession.userFlow.collect(ViewStateCollector(1, fragment))
    }
}
