/*
 * Polls the order status on the IO dispatcher. Only when it reports paid, it touches
 * UserSession.userFlow and then asks PaySdk to query the user. Any Throwable from these steps is
 * discarded.
 */
package ai.dordevik.anurasdk.output.banner4

import ai.dordevik.anurasdk.output.payment2.OrderStatusPoller
import ai.dordevik.anurasdk.output.payment2.UserSession
import com.tools.pay.PaySdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayQueryLambda : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val paid = withContext(Dispatchers.IO) { OrderStatusPoller.poll() }
            // An unpaid result ends the call with no further work.
            if (paid) {
                // makes sure UserSession is initialized before the user is queried
                UserSession.userFlow
                PaySdk.queryUser()
            }
        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}
