/*
 * Packs an event time and a DecoderCounters object into a ListenerSet event so it can be queued
 * and then delivered to each AnalyticsListener. The int kind, fixed at construction, picks which
 * static DefaultAnalyticsCollector method receives the stored fields plus the listener.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class DecoderCountersEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final DecoderCounters counters;

    public DecoderCountersEvent(AnalyticsListener.EventTime eventTime, DecoderCounters counters, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Kinds 0, 1 and 2 each have their own target. Every other value, including negatives,
        // falls through to C.
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.K(this.eventTime, this.counters, listener2);
                return;
            case 1:
                DefaultAnalyticsCollector.D(this.eventTime, this.counters, listener2);
                return;
            case 2:
                DefaultAnalyticsCollector.T(this.eventTime, this.counters, listener2);
                return;
            default:
                DefaultAnalyticsCollector.C(this.eventTime, this.counters, listener2);
                return;
        }
    }
}
