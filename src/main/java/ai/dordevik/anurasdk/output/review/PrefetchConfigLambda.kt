package ai.dordevik.anurasdk.output.review

import kotlinx.coroutines.Dispatchers

/**
 * Follow-up work run on the IO dispatcher once the reward has been claimed.
 */
suspend fun PrefetchConfigLambda() {
    // Switches to IO so main-thread callers are not blocked; any exception reaches the caller.
    kotlinx.coroutines.withContext(Dispatchers.IO) {
        ai.dordevik.anurasdk.output.heartuser.HeartUserFetcher.fetch()
    }
}
