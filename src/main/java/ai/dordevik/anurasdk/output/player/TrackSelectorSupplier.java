/*
 * Supplies a value from one stored object whose type depends on kind: for kinds 0 and 1 it is a
 * track selector passed to an ExoPlayer.Builder helper, and otherwise it is an AtomicBoolean whose
 * current value is returned.
 */
package ai.dordevik.anurasdk.output.player;

import ai.dordevik.anurasdk.output.text2.ValueSupplier;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TrackSelectorSupplier implements ValueSupplier {
    public final int kind;
    public final Object value;

    public TrackSelectorSupplier(final int kind, final Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ExoPlayer.Builder.s((TrackSelector) value);
            case 1:
                return ExoPlayer.Builder.m((TrackSelector) value);
            default:
                // Returns the flag boxed as a Boolean. The stored object must match kind, or the
                // cast throws ClassCastException.
                return ((AtomicBoolean) value).get();
        }
    }
}
