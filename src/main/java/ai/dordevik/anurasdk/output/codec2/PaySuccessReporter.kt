/*
 * Reports each successful payment as a generic pay_success event followed by one channel-specific
 * event chosen from the channel id, and logs each through AppLog2 before ReportHelper sends it.
 */
package ai.dordevik.anurasdk.output.codec2

import ai.dordevik.anurasdk.output.report.ReportHelper
import ai.dordevik.anurasdk.output.subscribe2.AppLog2

object PaySuccessReporter {

    fun reportPaySuccess(payChannelId: Int) {
        AppLog2.log("AppReport", "event = pay_success")
        ReportHelper.reportEvent("pay_success")

        // Ids 0, 5 and 7 map to the w, hw and honor events; any other id falls to pay_success_a.
        when (payChannelId) {
            0 -> {
                AppLog2.log("AppReport", "event = pay_success_w")
                ReportHelper.reportEvent("pay_success_w")
            }

            5 -> {
                AppLog2.log("AppReport", "event = pay_success_hw")
                ReportHelper.reportEvent("pay_success_hw")
            }

            7 -> {
                AppLog2.log("AppReport", "event = pay_success_honor")
                ReportHelper.reportEvent("pay_success_honor")
            }

            else -> {
                AppLog2.log("AppReport", "event = pay_success_a")
                ReportHelper.reportEvent("pay_success_a")
            }
        }
    }
}
