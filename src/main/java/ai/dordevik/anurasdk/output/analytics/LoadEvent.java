/*
 * Wraps an event time with a LoadEventInfo and a MediaLoadData as a ListenerSet event. It forwards
 * all three, with each listener, to one of two DefaultAnalyticsCollector methods.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo info;
    public final MediaLoadData data;

    public LoadEvent(AnalyticsListener.EventTime eventTime, LoadEventInfo info, MediaLoadData data, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.info = info;
        this.data = data;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Kind 0 calls t and every other kind calls a0, so any new kind value lands in a0 unless a
        // case is added.
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.t(this.eventTime, this.info, this.data, listener2);
                return;
            default:
                DefaultAnalyticsCollector.a0(this.eventTime, this.info, this.data, listener2);
                return;
        }
    }
}
