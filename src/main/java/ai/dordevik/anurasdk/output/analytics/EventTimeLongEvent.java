/*
 * Bundles an event time with one long value into a ListenerSet event. On invoke, the kind chosen
 * at construction decides which of four DefaultAnalyticsCollector methods gets the time, the value
 * and the listener.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class EventTimeLongEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final long value;

    public EventTimeLongEvent(AnalyticsListener.EventTime eventTime, long value, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.value = value;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        // The cast runs before any kind is checked, so queuing this event on a ListenerSet of
        // another listener type fails with ClassCastException at delivery.
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Kinds 0, 1 and 2 go to X, y and j. Anything else, such as 3 or -1, goes to i.
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.X(this.eventTime, this.value, listener2);
                return;
            case 1:
                DefaultAnalyticsCollector.y(this.eventTime, this.value, listener2);
                return;
            case 2:
                DefaultAnalyticsCollector.j(this.eventTime, this.value, listener2);
                return;
            default:
                DefaultAnalyticsCollector.i(this.eventTime, this.value, listener2);
                return;
        }
    }
}
