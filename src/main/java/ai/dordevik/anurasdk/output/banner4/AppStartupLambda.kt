/*
 * Runs app startup. It launches ApplicationInitLambda on the IO dispatcher without waiting for it,
 * and warms storage on IO. It then preloads products, loads the limit config and fetches the plan
 * config, in that order.
 */
package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.i8.AppBootstrap
import ai.dordevik.anurasdk.output.limit.MeasureLimitManager
import ai.dordevik.anurasdk.output.payment2.PayManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppStartupLambda : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO, block = ApplicationInitLambda())

        val appContext = AppBootstrap.getAppContext()
        // Suspends until WarmUpStorage returns, so none of the three loads below starts before it
        // finishes.
        withContext(Dispatchers.IO, WarmUpStorage(appContext))

        PayManager.preloadProducts()
        MeasureLimitManager.loadLimitConfig()
        AppBootstrap.fetchPlanConfig()
    }
}
