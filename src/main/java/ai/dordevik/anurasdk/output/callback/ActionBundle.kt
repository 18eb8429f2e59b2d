package ai.dordevik.anurasdk.output.callback

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.events.EventTracker
import ai.dordevik.anurasdk.output.login2.loginSequence
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * A login started from [source] by [owner] (kind 23): once it succeeds the event is logged, the
 * user is queried again and [action] runs (loginSequence), unless the owner is already destroyed.
 */
class ActionBundle(val source: String, val owner: LifecycleOwner, val action: (() -> Unit)?, val kind: Int) : EventTracker {
    override fun onLoginSuccess(type: String) {
        AnalyticsEvents.logEvent("event_login_result", mapOf("source" to source, "type" to type))
        owner.lifecycleScope.launch { loginSequence(action) }
    }
}
