/*
 * Starts an Intent or PendingIntent for a result from a ComponentActivity and hands the
 * ActivityResult to the caller's callback. Each call registers its own launcher in the activity's
 * result registry under a random key and launches it straight away. The result callback and a
 * lifecycle observer share the launcher and observer variables. Whichever fires first, the
 * delivered result or ON_DESTROY, unregisters the launcher and detaches the observer.
 */
package com.tools.pay.common

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import com.tools.pay.utils.Logger
import java.util.UUID

/**
 * Registers a one-shot activity result launcher and unregisters it once the
 * result arrives or the activity is destroyed.
 */
internal object ResultLauncherCreator {
    /**
     * Returns false without launching when the activity is not a ComponentActivity or both targets
     * are null. When both are given, pendingIntent is used and intent is ignored.
     */
    fun createActivityResultLauncher(
        activity: Activity,
        intent: Intent?,
        pendingIntent: PendingIntent?,
        callback: (ActivityResult) -> Unit,
    ): Boolean {
        // Needs a ComponentActivity and something to launch
        if (activity !is ComponentActivity || (intent == null && pendingIntent == null)) return false

        // Typed Any? and declared up front so the lambdas below can reach both objects; the safe
        // casts cope with observer still being null.
        var launcher: Any? = null
        var observer: Any? = null
        if (pendingIntent != null) {
            // Registered by key with no lifecycle owner, so it stays registered until unregister
            // is called; the random suffix keeps concurrent calls apart.
            launcher =
                activity.activityResultRegistry.register(
                    "activity_rq#" + UUID.randomUUID(),
                    ActivityResultContracts.StartIntentSenderForResult(),
                ) { result ->
                    Logger.d("ActivityResultContracts.StartIntentSenderForResult result=$result ")

                    callback(result)

                    (launcher as? ActivityResultLauncher<*>)?.unregister()
                    (observer as? LifecycleEventObserver)?.let { activity.lifecycle.removeObserver(it) }
                }
            (launcher as ActivityResultLauncher<IntentSenderRequest>).launch(
                IntentSenderRequest.Builder(pendingIntent).build(),
            )
        } else {
            launcher =
                activity.activityResultRegistry.register(
                    "activity_rq#" + UUID.randomUUID(),
                    ActivityResultContracts.StartActivityForResult(),
                ) { result ->
                    Logger.d("ActivityResultContracts.StartActivityForResult result=$result ")

                    callback(result)

                    (launcher as? ActivityResultLauncher<*>)?.unregister()
                    (observer as? LifecycleEventObserver)?.let { activity.lifecycle.removeObserver(it) }
                }
            (launcher as ActivityResultLauncher<Intent?>).launch(intent)
        }

        // Release the launcher if the activity is destroyed before a result arrives
        observer =
            LifecycleEventObserver { _, event ->
                when (event) {
                    // Covers a result that never arrives, so the registry does not keep the
                    // launcher once the activity is gone.
                    Lifecycle.Event.ON_DESTROY -> {
                        (launcher as? ActivityResultLauncher<*>)?.unregister()
                        (observer as? LifecycleEventObserver)?.let { activity.lifecycle.removeObserver(it) }
                    }
                    else -> {}
                }
            }
        activity.lifecycle.addObserver(observer as LifecycleObserver)
        return true
    }
}
