/*
 * Removes the held list of events from one EventDatabase table, then starts the matching
 * ReportHelper report. Mode 1 works on the behavior_event table and startBehaviorReport, higher
 * modes on report_event and flushXhReport, and mode 0 does nothing.
 */
package ai.dordevik.anurasdk.output.handler;

import ai.dordevik.anurasdk.output.report.EventDatabase;
import ai.dordevik.anurasdk.output.report.ReportHelper;
import ai.dordevik.anurasdk.output.report.SdkCore;

import java.util.ArrayList;

public final class EventRunnable implements Runnable {
    public final int mode;
    public final ArrayList events;

    public EventRunnable(ArrayList arrayList, int mode) {
        this.mode = mode;
        this.events = arrayList;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                return;
            case 1:
                // The flag is cleared before the delete and the restart, so it already reads false
                // when startBehaviorReport runs.
                ReportHelper.reportEnabled = false;
                // The database instance comes from SdkCore.appContext, which must be set before
                // this runs.
                EventDatabase.getInstance(SdkCore.appContext).deleteEvents("behavior_event", this.events);
                ReportHelper.startBehaviorReport();
                return;
            default:
                // forceFlag is reset first, so flushXhReport sees it false; the order matches the
                // behavior branch.
                ReportHelper.forceFlag = false;
                EventDatabase.getInstance(SdkCore.appContext).deleteEvents("report_event", this.events);
                ReportHelper.flushXhReport();
                return;
        }
    }
}
