/*
 * Defers one of three report-fragment actions as a Runnable, picked by mode. Mode 0 sets the tab
 * bar alpha from the current scroll offset, and mode 1 scrolls the child of the current pager
 * page. Any other mode shows the measurement feedback dialog.
 */
package ai.dordevik.anurasdk.output.backpress

import ai.dordevik.anurasdk.output.feedback2.ActivityActionInvoker
import ai.dordevik.anurasdk.output.feedback2.MeasureFeedbackDialog
import com.velsaren.monitor.feature.pulse.front.report.ui.fragment.PulseResultReportFragmentNew

class ReportRunnable(private val fragment: PulseResultReportFragmentNew, private val mode: Int) : Runnable {
    override fun run() {
        if (mode == 0) {
            fragment.updateFullTabAlpha(fragment.binding!!.listScrollView.getScrollY())
        } else if (mode == 1) {
            fragment.scrollPageChild(fragment.binding!!.viewPager2.getCurrentItem())
        } else {
            // Show measurement feedback dialog
            if (!fragment.isAdded || fragment.childFragmentManager.isStateSaved()) return
            // Because this runs later, the check above skips showing the dialog once the fragment
            // is detached or its state is saved, where show would throw.
            MeasureFeedbackDialog().also {
                it.dismissCallback = ActivityActionInvoker(
                    it,
                    1
                )
            }.show(fragment.childFragmentManager, "MeasureFeedbackBottomSheet")
        }
    }
}
