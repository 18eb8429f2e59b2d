/*
 * Handles the unlock button for the two overlay fragments. The held fragment is cast to
 * ReportFragment for mode 0 and to FeedbackFragment otherwise, and then both branches follow the
 * same decision path. With isMeasureActivity set, it goes to the measure check. Otherwise a host
 * PulseResultReportActivityNew reached from the guide logs an event and navigates, and any other
 * case opens the purchase page.
 */
package ai.dordevik.anurasdk.output.backpress

import ai.dordevik.anurasdk.output.codec2.AnalyticsEvents
import ai.dordevik.anurasdk.output.codec2.NavigationHelper
import ai.dordevik.anurasdk.output.navigation2.DeviceSupport
import ai.dordevik.anurasdk.output.support.DeviceServices
import androidx.fragment.app.Fragment
import android.view.View
import com.velsaren.monitor.MainActivity
import com.velsaren.monitor.feature.pulse.front.report.ui.activity.PulseResultReportActivityNew

class UnlockClickListener(private val mode: Int, private val fragment: Fragment?, private val isMeasureActivity: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (mode == 0) {
            // The held fragment must be a non-null ReportFragment here, or the cast throws.
            val fragment = this.fragment as ReportFragment
            if (isMeasureActivity) {
                DeviceServices.checkAndOpenMeasure(fragment.requireActivity())
            } else {
                val act = fragment.requireActivity()
                // A different activity type or a false flag both count as not coming from the
                // guide, so the purchase page opens.
                val isGuide = (act as? PulseResultReportActivityNew)?.fromGuide ?: false
                if (isGuide) {
                    AnalyticsEvents.logEvent("event_first_report_page_unlock_button_click", null)
                    val pageIndex = MainActivity.initialTabIndex
                    NavigationHelper.navigate(fragment.requireActivity())
                } else {
                    DeviceSupport.openPurchasePage(fragment.requireActivity())
                }
            }
        } else {
            // This mirrors the mode 0 path, and only the expected fragment type differs, so
            // changes to the decision logic need to be made in both branches.
            val fragment = this.fragment as FeedbackFragment

            if (isMeasureActivity) {
                DeviceServices.checkAndOpenMeasure(fragment.requireActivity())
            } else {
                val act = fragment.requireActivity()
                val isGuide = (act as? PulseResultReportActivityNew)?.fromGuide ?: false
                if (isGuide) {
                    AnalyticsEvents.logEvent("event_first_report_page_unlock_button_click", null)
                    val pageIndex = MainActivity.initialTabIndex
                    NavigationHelper.navigate(fragment.requireActivity())
                } else {
                    DeviceSupport.openPurchasePage(fragment.requireActivity())
                }
            }
        }
    }
}
