/*
 * Forwards one named event to MobclickAgent and to ReportHelper, attaching params only when the
 * map holds at least one key.
 */
package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.report.ReportHelper
import com.umeng.analytics.MobclickAgent

object AnalyticsEvents {

    fun logEvent(event: String, params: Map<String, String>?) {
        // Throws IllegalStateException when no context has been stored yet.
        val context = AppContextHolder2.appContext
            ?: throw IllegalStateException("call init first")
        if (params.isNullOrEmpty() || params.keys.isEmpty()) {
            MobclickAgent.onEvent(context, event)
            ReportHelper.reportBehavior(event, null)
        } else {
            MobclickAgent.onEvent(context, event, params)
            ReportHelper.reportBehavior(event, params)
        }
    }
}
