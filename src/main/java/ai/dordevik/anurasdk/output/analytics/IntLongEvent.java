/*
 * Holds an event time, an int and a long as a ListenerSet event with two possible targets in
 * DefaultAnalyticsCollector. There is no kind parameter; the constructor that is called sets it.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class IntLongEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int index;
    public final long value;

    /**
     * The (int, long) argument order fixes kind 0, so delivery goes through e.
     */
    public IntLongEvent(AnalyticsListener.EventTime eventTime, int index, long value) {
        this.kind = 0;
        this.eventTime = eventTime;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.e(this.eventTime, this.index, this.value, listener2);
                return;
            default:
                DefaultAnalyticsCollector.b0(this.eventTime, this.index, this.value, listener2);
                return;
        }
    }

    /**
     * The swapped (long, int) order fixes kind 1, so delivery goes through b0. The argument types
     * alone pick the overload and therefore the target.
     */
    public IntLongEvent(AnalyticsListener.EventTime eventTime, long value, int index) {
        this.kind = 1;
        this.eventTime = eventTime;
        this.value = value;
        this.index = index;
    }
}
