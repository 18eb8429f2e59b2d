/*
 * Consumer that hands its stored int to one of three Recorder.Builder helpers, chosen by kind,
 * together with the spec builder it accepts.
 */
package ai.dordevik.anurasdk.output.callback2;

import androidx.camera.video.AudioSpec;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoSpec;
import androidx.core.util.Consumer;

public final class SpecConsumer implements Consumer {
    public final int kind;
    public final int value;

    /**
     * Arguments come in the order value, kind, so new SpecConsumer(5, 1) stores value 5 and kind
     * 1.
     */
    public SpecConsumer(int i, int i2) {
        this.kind = i2;
        this.value = i;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        // Kinds 0 and any value other than 1 cast the argument to VideoSpec.Builder, and kind 1
        // casts it to AudioSpec.Builder; passing the other builder type throws ClassCastException.
        switch (this.kind) {
            case 0:
                Recorder.Builder.c(this.value, (VideoSpec.Builder) obj);
                return;
            case 1:
                Recorder.Builder.b(this.value, (AudioSpec.Builder) obj);
                return;
            default:
                Recorder.Builder.d(this.value, (VideoSpec.Builder) obj);
                return;
        }
    }
}
