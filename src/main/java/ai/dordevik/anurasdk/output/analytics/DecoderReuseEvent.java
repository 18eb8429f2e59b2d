/*
 * Holds an event time, a Format and a DecoderReuseEvaluation as a ListenerSet event. It forwards
 * them, with each listener, to one of two static DefaultAnalyticsCollector methods chosen by kind.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class DecoderReuseEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation evaluation;

    public DecoderReuseEvent(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = evaluation;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        // Only kind 0 goes to W. Any other kind, not just 1, is sent to x, so a mistyped kind
        // still delivers, just through x.
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.W(this.eventTime, this.format, this.evaluation, listener2);
                return;
            default:
                DefaultAnalyticsCollector.x(this.eventTime, this.format, this.evaluation, listener2);
                return;
        }
    }
}
