/*
 * Supplies a stored load control through a no-argument get, passing it to one of three static
 * builder helpers selected by kind.
 */
package ai.dordevik.anurasdk.output.player;

import ai.dordevik.anurasdk.output.text2.ValueSupplier;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class LoadControlSupplier implements ValueSupplier {
    public final int kind;
    public final LoadControl loadControl;

    public LoadControlSupplier(final LoadControl loadControl, final int kind) {
        this.kind = kind;
        this.loadControl = loadControl;
    }

    @Override
    public final Object get() {
        // Kinds 0 and 1 reach ExoPlayer.Builder helpers g and v; any other value reaches the
        // DefaultPreloadManager.Builder helper, so an unexpected kind never throws here.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.g(loadControl);
            case 1:
                return ExoPlayer.Builder.v(loadControl);
            default:
                return DefaultPreloadManager.Builder.f(loadControl);
        }
    }
}
