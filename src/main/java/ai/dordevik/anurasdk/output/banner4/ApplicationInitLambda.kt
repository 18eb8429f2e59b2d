/*
 * Runs the sign check and order creation, and discards any Throwable so a failure never reaches
 * the launching coroutine.
 */
package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.dvpay.DvPaySupport
import kotlinx.coroutines.CoroutineScope

class ApplicationInitLambda : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            DvPaySupport.checkSignAndCreateOrder()
        } catch (e: Throwable) {
            // intentionally swallowed
        }
    }
}
