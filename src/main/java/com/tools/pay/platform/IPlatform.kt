/*
 * Defines the contract each payment platform implements: a channel number, login and pay, with
 * default init and SKU setup. An interface holds no state, so each platform's lifecycle callbacks
 * live in a shared concurrent map in the companion and are read and written through the
 * lifecycleCallbacks property. withNextResumedAfterStopped suspends until a given Activity is
 * stopped and then resumed, and runs a block at that point.
 */
package com.tools.pay.platform

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.content.Context
import android.os.Bundle
import com.tools.pay.LoginListener
import com.tools.pay.PaySdk
import com.tools.pay.entity.Sku
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

interface IPlatform {
    val payChannel: Int

    fun init(context: Context) {}

    fun login(request: LoginRequest, listener: LoginListener?)

    fun pay(request: PayRequest, callback: PayCallback)

    suspend fun configureSkus(autoQueryThirdSku: Boolean, skus: List<Sku>) {
        for (sku in skus) {
            // 类型为3的SKU从external的JSON中读取coin和bonusCoin，解析失败则忽略
            if (sku.skuType == 3) {
                runCatching {
                    // A null external becomes an empty string, which JSONObject rejects, so coin
                    // and bonusCoin stay unchanged. A valid object that lacks a key sets that
                    // field to 0: {"coin":100} gives coin 100 and bonusCoin 0.
                    val obj = JSONObject(sku.external ?: "")
                    sku.coin = obj.optLong("coin", 0L)
                    sku.bonusCoin = obj.optLong("bonusCoin", 0L)
                }
            }
        }
    }

    var lifecycleCallbacks: ActivityLifecycleCallbacks?
        get() = callbacksByPlatform[this]
        set(value) {
            if (value == null) {
                // ConcurrentHashMap refuses null values, so clearing must remove the entry.
                callbacksByPlatform.remove(this)
            } else {
                callbacksByPlatform[this] = value
            }
        }

    /**
     * Unregisters through the Activity's application context, or through PaySdk.context when no
     * Activity is given, then clears the stored entry.
     */
    fun resetLifecycleCallbacks(activity: Activity? = null) {
        lifecycleCallbacks?.let { callbacks ->
            val application = activity?.applicationContext ?: PaySdk.context
            (application as Application).unregisterActivityLifecycleCallbacks(callbacks)
        }
        lifecycleCallbacks = null
    }

    suspend fun <R> withNextResumedAfterStopped(activity: Activity, block: () -> R): R {
        return suspendCancellableCoroutine { continuation ->
            val application = activity.applicationContext as Application
            var stopped = false
            var registered: ActivityLifecycleCallbacks? = null

            fun unregister() {
                registered?.let(application::unregisterActivityLifecycleCallbacks)
                registered = null
            }

            // 仅在该Activity先停止、之后再次恢复时执行block
            val callbacks = object : ActivityLifecycleCallbacks {
                override fun onActivityCreated(target: Activity, savedInstanceState: Bundle?) = Unit

                override fun onActivityStarted(target: Activity) = Unit

                override fun onActivityResumed(target: Activity) {
                    // A resume of this same instance that was not preceded by a stop, such as
                    // returning from a pause, is ignored.
                    if (target !== activity || !stopped) return
                    unregister()
                    // Exceptions from block are captured and resume the caller with a failure, and
                    // the isActive check skips resuming after cancellation.
                    if (continuation.isActive) continuation.resumeWith(runCatching(block))
                }

                override fun onActivityPaused(target: Activity) = Unit

                override fun onActivityStopped(target: Activity) {
                    if (target === activity) stopped = true
                }

                override fun onActivitySaveInstanceState(target: Activity, outState: Bundle) = Unit

                override fun onActivityDestroyed(target: Activity) = Unit
            }
            registered = callbacks
            application.registerActivityLifecycleCallbacks(callbacks)
            // Cancellation removes the callbacks so they do not outlive the waiting coroutine.
            continuation.invokeOnCancellation { unregister() }
        }
    }

    companion object LifecycleRegistry {
        private val callbacksByPlatform = ConcurrentHashMap<IPlatform, ActivityLifecycleCallbacks>()
    }
}
