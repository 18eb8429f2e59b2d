/*
 * Stores an event time and an Exception as a ListenerSet event. It routes them, with each
 * listener, to one of four DefaultAnalyticsCollector methods picked by kind.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class ExceptionEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Exception error;

    public ExceptionEvent(AnalyticsListener.EventTime eventTime, Exception error, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Kinds 0, 1 and 2 call k, e0 and Z, and every other kind calls m0. The error is passed
        // unchanged, so a null error reaches the target as null.
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.k(this.eventTime, this.error, listener2);
                return;
            case 1:
                DefaultAnalyticsCollector.e0(this.eventTime, this.error, listener2);
                return;
            case 2:
                DefaultAnalyticsCollector.Z(this.eventTime, this.error, listener2);
                return;
            default:
                DefaultAnalyticsCollector.m0(this.eventTime, this.error, listener2);
                return;
        }
    }
}
