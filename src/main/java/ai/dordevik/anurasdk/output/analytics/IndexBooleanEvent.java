/*
 * Packages an event time, an int index and a boolean flag as a ListenerSet event. The
 * four-argument constructor takes the kind explicitly, while the three-argument one always sets
 * kind 1. invoke then uses the kind to choose among three DefaultAnalyticsCollector methods.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class IndexBooleanEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final boolean flag;
    public final int index;

    /**
     * Kind comes before the flag here, unlike the field order. Passing 1 gives the same result as
     * the three-argument constructor.
     */
    public IndexBooleanEvent(AnalyticsListener.EventTime eventTime, int index, int kind, boolean flag) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.flag = flag;
        this.index = index;
    }

    @Override
    public final void invoke(Object listener) {
        // Each branch copies the final fields into locals before the call, which does not change
        // the values passed. Kind 0 calls o0, kind 1 calls k0, and any other kind calls H.
        switch (kind) {
            case 0: {
                AnalyticsListener.EventTime eventTime1 = this.eventTime;
                int index1 = this.index;
                boolean flag1 = this.flag;
                AnalyticsListener listener1 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.o0(eventTime1, index1, flag1, listener1);
                break;
            }
            case 1: {
                AnalyticsListener.EventTime eventTime1 = this.eventTime;
                int index1 = this.index;
                boolean flag1 = this.flag;
                AnalyticsListener listener1 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.k0(eventTime1, index1, flag1, listener1);
                break;
            }
            default: {
                AnalyticsListener.EventTime eventTime1 = this.eventTime;
                int index1 = this.index;
                boolean flag1 = this.flag;
                AnalyticsListener listener1 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector.H(eventTime1, index1, flag1, listener1);
                break;
            }
        }
    }

    /**
     * Shortcut for kind 1. For example, new IndexBooleanEvent(t, 3, true) delivers through k0 with
     * index 3 and flag true.
     */
    public IndexBooleanEvent(AnalyticsListener.EventTime eventTime, int index, boolean flag) {
        this.kind = 1;
        this.eventTime = eventTime;
        this.index = index;
        this.flag = flag;
    }
}
