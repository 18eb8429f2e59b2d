package ai.dordevik.anurasdk.output.limit

import kotlinx.coroutines.CoroutineScope

/** After a trial measurement ([previous] was the used count before it), reads the used count again. */
class TrialLimitUpdater(val previous: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.retryLimit()
    }
}
