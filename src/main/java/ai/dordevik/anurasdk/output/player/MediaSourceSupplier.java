/*
 * Keeps a media source factory and, each time get runs, passes it to the builder helper that kind
 * selects, so one class can serve several supplier slots that need the same factory.
 */
package ai.dordevik.anurasdk.output.player;

import ai.dordevik.anurasdk.output.text2.ValueSupplier;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class MediaSourceSupplier implements ValueSupplier {
    public final int kind;
    public final MediaSource.Factory factory;

    public MediaSourceSupplier(final MediaSource.Factory factory, final int kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        // Kinds 0 through 3 map to ExoPlayer.Builder helpers j, p, c and h in that order; every
        // other value maps to the DefaultPreloadManager.Builder helper c.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.j(factory);
            case 1:
                return ExoPlayer.Builder.p(factory);
            case 2:
                return ExoPlayer.Builder.c(factory);
            case 3:
                return ExoPlayer.Builder.h(factory);
            default:
                return DefaultPreloadManager.Builder.c(factory);
        }
    }
}
