package ai.dordevik.anurasdk.output.login

import ai.dordevik.anurasdk.output.adapters2.DynamicAdapter
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.events.EventTracker

/** The phone login's callback for one login: success goes to [tracker], the shown auth page to [adapter]. */
class LoginCallbackImpl(val tracker: EventTracker?, val adapter: DynamicAdapter?) {
    fun onLoginSuccess(type: String) {
        AnalyticsEvents.logEvent("event_login_success", mapOf("type" to type))
        tracker?.onLoginSuccess(type)
    }

    fun onAuthPageShown() {
        adapter?.onAuthPageShown()
    }

    fun onLoginFailed(type: String, code: String, subCode: String, msg: String) {
        AnalyticsEvents.logEvent("event_login_fail", mapOf("type" to type, "code" to code, "subCode" to subCode, "msg" to msg))
    }
}
