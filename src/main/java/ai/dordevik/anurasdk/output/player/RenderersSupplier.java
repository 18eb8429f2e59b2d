/*
 * Holds a renderers factory and, on each get, passes it to one of five static builder helpers
 * chosen by kind.
 */
package ai.dordevik.anurasdk.output.player;

import ai.dordevik.anurasdk.output.text2.ValueSupplier;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class RenderersSupplier implements ValueSupplier {
    public final int kind;
    public final RenderersFactory factory;

    public RenderersSupplier(final RenderersFactory factory, final int kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        // Kinds 0 through 3 call ExoPlayer.Builder helpers a, f, q and n in that order; every
        // other value calls the DefaultPreloadManager.Builder helper g.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.a(factory);
            case 1:
                return ExoPlayer.Builder.f(factory);
            case 2:
                return ExoPlayer.Builder.q(factory);
            case 3:
                return ExoPlayer.Builder.n(factory);
            default:
                return DefaultPreloadManager.Builder.g(factory);
        }
    }
}
