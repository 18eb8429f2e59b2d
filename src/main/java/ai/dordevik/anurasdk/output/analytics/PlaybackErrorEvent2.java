/*
 * Holds an event time and a PlaybackException as a ListenerSet event. It forwards them with each
 * listener to S for kind 0, or to g for any other kind.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class PlaybackErrorEvent2 implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final PlaybackException error;

    public PlaybackErrorEvent2(AnalyticsListener.EventTime eventTime, PlaybackException error, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.error = error;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        // The cast happens once before the switch, so a listener of the wrong type fails before
        // any target is chosen.
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.S(this.eventTime, this.error, listener2);
                return;
            default:
                DefaultAnalyticsCollector.g(this.eventTime, this.error, listener2);
                return;
        }
    }
}
