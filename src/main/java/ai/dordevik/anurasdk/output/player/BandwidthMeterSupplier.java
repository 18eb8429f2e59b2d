/*
 * Wraps one bandwidth meter as a no-argument supplier; each get call passes the same stored meter
 * to the builder helper that kind picks.
 */
package ai.dordevik.anurasdk.output.player;

import ai.dordevik.anurasdk.output.text2.ValueSupplier;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

public final class BandwidthMeterSupplier implements ValueSupplier {
    public final int kind;
    public final BandwidthMeter bandwidthMeter;

    public BandwidthMeterSupplier(final BandwidthMeter bandwidthMeter, final int kind) {
        this.kind = kind;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public final Object get() {
        // kind 0 calls ExoPlayer.Builder.t and kind 1 calls ExoPlayer.Builder.i; every other
        // value, however large or negative, calls the DefaultPreloadManager.Builder helper, so no
        // kind throws here.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.t(bandwidthMeter);
            case 1:
                return ExoPlayer.Builder.i(bandwidthMeter);
            default:
                return DefaultPreloadManager.Builder.a(bandwidthMeter);
        }
    }
}
