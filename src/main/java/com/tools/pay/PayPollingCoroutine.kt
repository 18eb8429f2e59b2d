package com.tools.pay

import ai.dordevik.anurasdk.output.coroutine.O
import android.app.Activity
import com.tools.pay.platform.PayPlatform
import java.util.concurrent.CancellationException

internal class PayPollingCoroutine(private val activity: Activity, private val orderId: String) : suspend O.() -> Unit {

    /**
     * Cancellation is rethrown so the coroutine still stops. Any other exception fails the order
     * with -4, and a failed wait skips polling.
     */
    override suspend fun invoke(scope: O) {
        try {
            PayPlatform.withNextResumedAfterStopped(activity, UnitCallback)
        }catch (e:CancellationException){
            throw e
        }catch (e:Exception){
            PayPlatform.pollingTask.fail(orderId, -4)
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
