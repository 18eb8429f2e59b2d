/*
 * Wraps an event time, an int index and two long values as a ListenerSet event. invoke hands all
 * four, with the cast listener, to one of two DefaultAnalyticsCollector methods chosen by kind.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class DurationEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int index;
    public final long start;
    public final long end;

    /**
     * Arguments come in the order eventTime, index, start, end, then kind. The two longs are
     * passed on in that same order, so swapping them at a call site is not caught here.
     */
    public DurationEvent(AnalyticsListener.EventTime eventTime, int index, long start, long end, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    @Override
    public final void invoke(Object listener) {
        // Kind 0 calls c and every other value calls r.
        switch (kind) {
            case 0: {
                AnalyticsListener listener1 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.c(this.eventTime, this.index, this.start, this.end, listener1);
                break;
            }
            default: {
                AnalyticsListener listener2 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.r(this.eventTime, this.index, this.start, this.end, listener2);
                break;
            }
        }
    }
}
