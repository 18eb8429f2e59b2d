/*
 * Bundles an event time, a string and two long values as a ListenerSet event. invoke forwards them
 * to one of two DefaultAnalyticsCollector methods.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class StringLongEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;
    public final long start;
    public final long end;

    /**
     * Parameters come in the order eventTime, text, start, end, kind, and both longs are forwarded
     * in that order.
     */
    public StringLongEvent(AnalyticsListener.EventTime eventTime, String text, long start, long end, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.text = text;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void invoke(Object listener) {
        // Kind 0 calls f and any other kind calls z.
        switch (kind) {
            case 0: {
                AnalyticsListener listener1 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.f(this.eventTime, this.text, this.start, this.end, listener1);
                break;
            }
            default: {
                AnalyticsListener listener2 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.z(this.eventTime, this.text, this.start, this.end, listener2);
                break;
            }
        }
    }
}
