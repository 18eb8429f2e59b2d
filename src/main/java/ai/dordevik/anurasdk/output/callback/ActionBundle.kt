package ai.dordevik.anurasdk.output.callback

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.events.EventTracker
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * A login started from [source] by [owner] (kind 23): once it succeeds the event is logged and
 * [action] runs, unless the owner is already destroyed.
 */
class ActionBundle(val source: String, val owner: LifecycleOwner, val action: (() -> Unit)?, val kind: Int) : EventTracker {
    override fun onLoginSuccess(type: String) {
        AnalyticsEvents.logEvent("event_login_result", mapOf("source" to source, "type" to type))
        if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) action?.invoke()
    }
}
