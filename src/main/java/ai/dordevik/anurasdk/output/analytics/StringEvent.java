/*
 * Pairs an event time with a string as a ListenerSet event. Kind 0 sends them to q0 and every
 * other kind to f0, each time with the listener cast to AnalyticsListener.
 */
package ai.dordevik.anurasdk.output.analytics;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class StringEvent implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String text;

    public StringEvent(AnalyticsListener.EventTime eventTime, String text, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        // Stored as given, so a null string is passed on unchanged.
        this.text = text;
    }

    @Override
    public final void invoke(Object listener) {
        int kind2 = this.kind;
        AnalyticsListener listener2 = (AnalyticsListener) listener;
        switch (kind2) {
            case 0:
                DefaultAnalyticsCollector.q0(this.eventTime, this.text, listener2);
                return;
            default:
                DefaultAnalyticsCollector.f0(this.eventTime, this.text, listener2);
                return;
        }
    }
}
