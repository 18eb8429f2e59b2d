/*
 * Resolver that casts its two stored objects for the mode it was built with and hands them, with
 * the completer, to one of three static methods, returning their result. Mode 0 reaches
 * Camera2CameraImpl.o with a String, 1 reaches Pipeline.e with a CaptureConfig.Builder, and every
 * other mode reaches ScreenFlashTask.g with an AtomicReference.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.CaptureConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class f implements CallbackToFutureAdapter.Resolver {

    public final Object b;
    public final Object c;
    public final int a;

    public f(int mode, Object target, Object argument) {
        this.a = mode;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            default: {
                return Camera2CapturePipeline.ScreenFlashTask.g((Camera2CapturePipeline.ScreenFlashTask)this.b, (AtomicReference)this.c, completer);
            }
            case 1: {
                return Camera2CapturePipeline.Pipeline.e((Camera2CapturePipeline.Pipeline)this.b, (CaptureConfig.Builder)this.c, completer);
            }
            case 0: 
        }
        // For mode 0 the completer sits between the camera and the string, unlike the other
        // branches, where it comes last.
        return Camera2CameraImpl.o((Camera2CameraImpl)this.b, completer, (String)this.c);
    }
}
