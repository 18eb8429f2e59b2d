/*
 * Turns an event time and a single int into a ListenerSet event. invoke casts each listener to
 * AnalyticsListener. Based on the kind given at construction, it passes the time, the int and the
 * listener to one of six DefaultAnalyticsCollector methods.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class IntEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    /**
     * Passed through as given, with no range check made here.
     */
    public final int index;

    public IntEvent(AnalyticsListener.EventTime eventTime, int index, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.index = index;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Kinds 0 through 4 go to F, L, s, d and U. Every other kind, including 5 and any negative
        // value, goes to s0.
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.F(this.eventTime, this.index, listener2);
                return;
            case 1:
                DefaultAnalyticsCollector.L(this.eventTime, this.index, listener2);
                return;
            case 2:
                DefaultAnalyticsCollector.s(this.eventTime, this.index, listener2);
                return;
            case 3:
                DefaultAnalyticsCollector.d(this.eventTime, this.index, listener2);
                return;
            case 4:
                DefaultAnalyticsCollector.U(this.eventTime, this.index, listener2);
                return;
            default:
                DefaultAnalyticsCollector.s0(this.eventTime, this.index, listener2);
                return;
        }
    }
}
