/*
 * AsyncFunction that casts its input to Void and passes it, with the stored ScreenFlashTask, to
 * one of four static ScreenFlashTask methods, returning the ProviderFuture that method makes. Mode
 * 0 reaches c, 1 reaches l, 2 reaches e, and any other mode reaches d.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.utils.futures.AsyncFunction;
import ai.dordevik.anurasdk.output.future.ProviderFuture;

public final class u implements AsyncFunction {

    public final Camera2CapturePipeline.ScreenFlashTask b;
    public final int a;

    public u(Camera2CapturePipeline.ScreenFlashTask screenFlashTask, int mode) {
        this.a = mode;
        this.b = screenFlashTask;
    }

    @Override
    public final ProviderFuture apply(Object input) {
        // The cast happens before the switch, so any non-null input fails with ClassCastException
        // in every mode.
        Void value = (Void)input;
        switch (this.a) {
            default: {
                return Camera2CapturePipeline.ScreenFlashTask.d(this.b, value);
            }
            case 2: {
                return Camera2CapturePipeline.ScreenFlashTask.e(this.b, value);
            }
            case 1: {
                return Camera2CapturePipeline.ScreenFlashTask.l(this.b, value);
            }
            case 0: 
        }
        return Camera2CapturePipeline.ScreenFlashTask.c(this.b, value);
    }
}
