/*
 * Carries only an event time and turns it into a ListenerSet event. Its invoke passes the time and
 * the listener to one of six DefaultAnalyticsCollector methods. The kind given to the constructor
 * selects the target, so one class covers several callbacks that need nothing beyond the time.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class EventTimeEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;

    public EventTimeEvent(AnalyticsListener.EventTime eventTime, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        // Kinds 0 to 4 map to c0, m, j0, b and u in that order. Any value outside that range, such
        // as 5 or -1, reaches Y.
        switch (kind) {
            case 0: {
                DefaultAnalyticsCollector.c0(this.eventTime, (AnalyticsListener) listener);
                break;
            }
            case 1: {
                DefaultAnalyticsCollector.m(this.eventTime, (AnalyticsListener) listener);
                break;
            }
            case 2: {
                DefaultAnalyticsCollector.j0(this.eventTime, (AnalyticsListener) listener);
                break;
            }
            case 3: {
                DefaultAnalyticsCollector.b(this.eventTime, (AnalyticsListener) listener);
                break;
            }
            case 4: {
                DefaultAnalyticsCollector.u(this.eventTime, (AnalyticsListener) listener);
                break;
            }
            default: {
                DefaultAnalyticsCollector.Y(this.eventTime, (AnalyticsListener) listener);
                break;
            }
        }
    }
}
