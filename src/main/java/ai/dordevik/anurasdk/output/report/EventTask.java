/*
 * Runnable that writes one event into EventDatabase, choosing the table and the sender mode by
 * action. Action 0 stores the event in behavior_event together with a mode 1 BehaviorEvent. Every
 * other action stores it in report_event with a mode 0 BehaviorEvent. Both paths pass this task's
 * key and the same params map to the BehaviorEvent.
 */
package ai.dordevik.anurasdk.output.report;

import java.util.HashMap;

public final class EventTask implements Runnable {

    public final int action;
    public final String eventKey;
    public final long timestamp;
    public final HashMap params;

    public EventTask(String str, long j, HashMap hashMap, int i) {
        this.action = i;
        this.eventKey = str;
        this.timestamp = j;
        this.params = hashMap;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                EventDatabase.getInstance(SdkCore.appContext).insertEvent("behavior_event",
                        this.eventKey,
                        this.timestamp,
                        this.params, new BehaviorEvent(this.eventKey, this.params, 1));
                return;
            default:
                EventDatabase.getInstance(SdkCore.appContext).insertEvent("report_event",
                        this.eventKey,
                        this.timestamp,
                        this.params, new BehaviorEvent(this.eventKey, this.params, 0));
                return;
        }
    }
}
