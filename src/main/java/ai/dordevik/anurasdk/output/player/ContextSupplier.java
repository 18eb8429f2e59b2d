/*
 * Holds an Android context and a kind number, and on each get passes the context to one of nine
 * static builder helpers, so a single class can back several no-argument supplier slots that all
 * need the context.
 */
package ai.dordevik.anurasdk.output.player;

import ai.dordevik.anurasdk.output.text2.ValueSupplier;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class ContextSupplier implements ValueSupplier {
    public final int kind;
    public final Context context;

    public ContextSupplier(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        // Kinds 0 through 5 select ExoPlayer.Builder helpers, 6 and 7 select
        // DefaultPreloadManager.Builder helpers, and every other value falls to the last one; for
        // example, kind 3 calls u and kind 42 calls e.
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.b(context);
            case 1:
                return ExoPlayer.Builder.e(context);
            case 2:
                return ExoPlayer.Builder.d(context);
            case 3:
                return ExoPlayer.Builder.u(context);
            case 4:
                return ExoPlayer.Builder.l(context);
            case 5:
                return ExoPlayer.Builder.k(context);
            case 6:
                return DefaultPreloadManager.Builder.d(context);
            case 7:
                return DefaultPreloadManager.Builder.b(context);
            default:
                return DefaultPreloadManager.Builder.e(context);
        }
    }
}
