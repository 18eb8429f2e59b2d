/*
 * Builds string-valued parameter maps for login and page-resume events and passes each map to
 * logEvent under a fixed event name. Boolean flags are sent as the strings "true" or "false".
 */
package ai.dordevik.anurasdk.output.analytics2

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents.logEvent

import com.tools.pay.PaySdk

object AuthAnalytics {

    fun reportLoginSuccess(type: String, source: String, isVip: Boolean) {
        logEvent("event_login_success", mapOf(
            "type" to type,
            "source" to source,
            "isVip" to isVip.toString()
        ))
    }

    fun reportLoginFail(reason: String, source: String, isVip: Boolean) {
        logEvent("event_login_fail", mapOf(
            "reason" to reason,
            "source" to source,
            "isVip" to isVip.toString()
        ))
    }

    fun reportPageResume(pageType: String, pageName: String, host: String?) {
        // The VIP flag is read from PaySdk when the event is built, not supplied by the caller.
        val params = mutableMapOf(
            "isVip" to PaySdk.isVip().toString(),
            "pageType" to pageType,
            "pageName" to pageName
        )
        // When host is null, as it is for activity resumes, the key is left out entirely.
        if (host != null) params["host"] = host
        logEvent("event_page_resume", params)
    }
}
