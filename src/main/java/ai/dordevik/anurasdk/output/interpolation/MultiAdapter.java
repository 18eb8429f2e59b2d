/*
 * One object serves five callback interfaces, and its kind field, fixed at construction, picks the
 * variant that apply, getInterpolation and getConstructor run. apply converts track groups and
 * selection overrides to and from Bundles. getInterpolation and getConstructor each delegate to a
 * Transition or DefaultExtractorsFactory method chosen by kind. accept shuts down an executor, and
 * evaluate defers to Id3Decoder. Each method reads only the kind values it switches on.
 */
package ai.dordevik.anurasdk.output.interpolation;

import ai.dordevik.anurasdk.output.text2.Transformer2;

import android.os.Bundle;

import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import java.lang.reflect.Constructor;
import java.util.concurrent.ExecutorService;

// One class serving several callback interfaces; kind selects the behaviour
public final class MultiAdapter implements Interpolator, Transformer2, Consumer, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Id3Decoder.FramePredicate {
    public final int kind;

    public MultiAdapter(int i) {
        this.kind = i;
    }

    @Override // ai.dordevik.anurasdk.output.text2.Transformer2
    public final Object apply(Object obj) {
        // Kinds 5 and 6 write to a Bundle and kind 7 reads a TrackGroupArray. Any other kind, such
        // as 8, reads a SelectionOverride. An argument of the wrong type throws
        // ClassCastException.
        switch (this.kind) {
            case 5:
                return ((TrackGroupArray) obj).toBundle();
            case 6:
                return ((DefaultTrackSelector.SelectionOverride) obj).toBundle();
            case 7:
                return TrackGroupArray.fromBundle((Bundle) obj);
            default:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) obj);
        }
    }

    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float f) {
        // Kinds 0 to 3 each select their own method, and every other kind falls back to
        // Transition.b.
        switch (this.kind) {
            case 0:
                return Transition.f(f);
            case 1:
                return Transition.e(f);
            case 2:
                return Transition.c(f);
            case 3:
                return Transition.g(f);
            default:
                return Transition.b(f);
        }
    }

    /**
     * Ignores kind. Any argument that is not an ExecutorService throws ClassCastException.
     */
    @Override
    public final void accept(Object obj) {
        ((ExecutorService) obj).shutdown();
    }

    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        return Id3Decoder.a(i, i2, i3, i4, i5);
    }

    @Override // androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor getConstructor() {
        // Only kind 10 selects DefaultExtractorsFactory.b. Every other kind selects c.
        switch (this.kind) {
            case 10:
                return DefaultExtractorsFactory.b();
            default:
                return DefaultExtractorsFactory.c();
        }
    }
}
