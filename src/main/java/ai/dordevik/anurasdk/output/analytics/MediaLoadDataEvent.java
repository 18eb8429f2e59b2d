/*
 * Pairs an event time with a MediaLoadData as a ListenerSet event. invoke forwards both, with the
 * listener, to one of two DefaultAnalyticsCollector methods.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class MediaLoadDataEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData data;

    public MediaLoadDataEvent(AnalyticsListener.EventTime eventTime, MediaLoadData data, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.data = data;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Kind 0 calls J and any other kind calls r0.
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.J(this.eventTime, this.data, listener2);
                return;
            default:
                DefaultAnalyticsCollector.r0(this.eventTime, this.data, listener2);
                return;
        }
    }
}
