/*
 * Passes each lifecycle event, with its owner, to one of two static handlers, along with three
 * values fixed when the observer is built. Kind 0 goes to MenuHostHelper.a, and any other kind
 * goes to ResultLauncherCreator.onLifecycleEvent.
 */
package ai.dordevik.anurasdk.output.listeners

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tools.pay.common.ResultLauncherCreator
import java.io.Serializable
import kotlin.jvm.internal.Ref

// Forwards lifecycle events to the handler selected by kind.
class LifecycleDispatcher(val target: Any?, val state: Serializable?, val provider: Any?, val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> MenuHostHelper.a(target as MenuHostHelper, state as Lifecycle.State, provider as MenuProvider, owner, event)
            else -> ResultLauncherCreator.onLifecycleEvent(target as Ref.ObjectRef<ActivityResultLauncher<*>?>, state as Ref.ObjectRef<ActivityResultLauncher<IntentSenderRequest?>?>, provider as ComponentActivity, owner, event)
        }
    }
}
