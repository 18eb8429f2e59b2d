/*
 * Suspend block that first waits until the activity resumes after being stopped, then polls the
 * order's payment result; if either stage throws, the polling task is failed with -4 for that
 * order.
 */
package com.tools.pay

import kotlinx.coroutines.CoroutineScope
import android.app.Activity
import com.tools.pay.platform.DouGongPlatform as PayPlatform
import java.util.concurrent.CancellationException

internal class PayPollingCoroutine(private val activity: Activity, private val orderId: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            PayPlatform.withNextResumedAfterStopped(activity, UnitCallback)
        }catch (e:CancellationException){
            throw e
        }catch (e:Exception){
            PayPlatform.pollingTask.fail(orderId, -4)
            // Returning here skips polling once the wait has failed.
            return
        }

        try {
            PayPlatform.pollPayResult(orderId)
        }catch (e:CancellationException){
            throw e
        }catch (e:Exception){
            PayPlatform.pollingTask.fail(orderId, -4)
        }
    }
}
