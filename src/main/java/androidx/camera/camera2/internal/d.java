/*
 * Runnable built by one of two constructors: mode 0 runs Camera2CameraImpl.t with a completer and
 * a String id, and mode 1 runs ScreenFlashTask.a with an AtomicReference and the completer. Field
 * d is typed Serializable because String and AtomicReference both implement it, which lets one
 * field hold either.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReference;

public final class d
implements Runnable {

    public final Object c;
    public final CallbackToFutureAdapter.Completer b;
    public final Serializable d;
    public final int a;

    public d(Camera2CameraImpl target, CallbackToFutureAdapter.Completer completer, String detachUseCaseId) {
        this.a = 0;
        this.c = target;
        this.b = completer;
        this.d = detachUseCaseId;
    }

    /**
     * The second constructor fixes mode 1, so a is only ever 0 or 1, and default in run means
     * exactly this form.
     */
    public d(Camera2CapturePipeline.ScreenFlashTask target, AtomicReference claim, CallbackToFutureAdapter.Completer completer) {
        this.a = 1;
        this.c = target;
        this.d = claim;
        this.b = completer;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                Camera2CapturePipeline.ScreenFlashTask.a((Camera2CapturePipeline.ScreenFlashTask)this.c, (AtomicReference)this.d, this.b);
                return;
            }
            case 0: 
        }
        // The argument order differs from the constructor: camera, completer, then the id.
        Camera2CameraImpl.t((Camera2CameraImpl)this.c, this.b, (String)this.d);
    }
}
