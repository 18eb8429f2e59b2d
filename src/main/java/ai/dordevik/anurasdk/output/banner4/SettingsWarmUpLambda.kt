/*
 * Touches HeartUserState.heartUserState on the caller's dispatcher. It then runs
 * HeartUserFetcher.fetch on the IO dispatcher and suspends until that fetch returns, propagating
 * any exception it throws.
 */
package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.heartuser.HeartUserFetcher
import ai.dordevik.anurasdk.output.heartuser.HeartUserState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingsWarmUpLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // makes sure HeartUserState is initialized before fetching
        HeartUserState.heartUserState
        withContext(Dispatchers.IO) { HeartUserFetcher.fetch() }
    }
}
