/*
 * Turns a fixed analytics collector into a one-argument function: apply takes a Clock and passes
 * it, together with the collector, to one of two ExoPlayer.Builder static helpers chosen by kind.
 */
package ai.dordevik.anurasdk.output.player;

import ai.dordevik.anurasdk.output.text2.Transformer2;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

public final class AnalyticsClockMapper implements Transformer2 {
    public final int kind;
    public final AnalyticsCollector collector;

    public AnalyticsClockMapper(final AnalyticsCollector collector, final int kind) {
        this.kind = kind;
        this.collector = collector;
    }

    @Override
    public final Object apply(final Object value) {
        // kind 0 selects r; any other value, including negatives, selects o. An argument that is
        // not a Clock fails the cast with ClassCastException.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.r(collector, (Clock) value);
            default:
                return ExoPlayer.Builder.o(collector, (Clock) value);
        }
    }
}
