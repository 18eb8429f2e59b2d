package ai.dordevik.anurasdk.output.login

import ai.dordevik.anurasdk.output.adapters2.DynamicAdapter
import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.events.EventTracker
import java.util.Stack

/** The phone login's callback for one login: success goes to [tracker], the shown auth page to [adapter]. */
class LoginCallbackImpl(val tracker: EventTracker?, val adapter: DynamicAdapter?) {
    /** The login pages opened for this login, the last on top. */
    val pageStack = Stack<String>()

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

    /** The user closed a login page of [type] without logging in. */
    fun onLoginCancel(type: String) {
        AnalyticsEvents.logEvent("event_login_cancel", mapOf("type" to type))
    }

    /** The SMS code could not be sent. */
    fun onVerifyFailed(code: String, subCode: String, msg: String) {
        AnalyticsEvents.logEvent("event_login_verify_fail", mapOf("code" to code, "subCode" to subCode, "msg" to msg))
    }

    /** The user left a login page of [type] without logging in. */
    fun onPageExit(type: String) {
        AnalyticsEvents.logEvent("event_login_exit", mapOf("type" to type))
    }
}
