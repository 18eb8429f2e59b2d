/*
 * Acts as two callback types at once. As a Resolver, its mode selects which of six static
 * Camera2CapturePipeline methods receives the stored object and the completer. As a
 * ForceCloseCaptureSession.OnConfigured, it ignores the mode and always forwards to
 * SynchronizedCaptureSessionImpl.f.
 */
package androidx.camera.camera2.internal;

import androidx.camera.camera2.internal.compat.workaround.ForceCloseCaptureSession;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

public final class p
implements CallbackToFutureAdapter.Resolver,
ForceCloseCaptureSession.OnConfigured {

    public final Object b;
    public final int a;

    public p(int mode, Object target) {
        this.a = mode;
        this.b = target;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Mode 0 reaches AePreCaptureTask.b, 1 reaches CameraCapturePipelineImpl.a, 2 reaches
        // ResultListener.a, 3 and 4 reach ScreenFlashTask methods, and any other mode reaches
        // TorchTask.b.
        switch (this.a) {
            default: {
                return Camera2CapturePipeline.TorchTask.b((Camera2CapturePipeline.TorchTask)this.b, completer);
            }
            case 4: {
                // Mode 4 is the only branch where the stored object is an AtomicReference rather
                // than a task or listener.
                return Camera2CapturePipeline.ScreenFlashTask.k((AtomicReference)this.b, completer);
            }
            case 3: {
                return Camera2CapturePipeline.ScreenFlashTask.i((Camera2CapturePipeline.ScreenFlashTask)this.b, completer);
            }
            case 2: {
                return Camera2CapturePipeline.ResultListener.a((Camera2CapturePipeline.ResultListener)this.b, completer);
            }
            case 1: {
                return Camera2CapturePipeline.CameraCapturePipelineImpl.a((Camera2CapturePipeline.CameraCapturePipelineImpl)this.b, completer);
            }
            case 0: 
        }
        return Camera2CapturePipeline.AePreCaptureTask.b((Camera2CapturePipeline.AePreCaptureTask)this.b, completer);
    }

    @Override
    public void run(SynchronizedCaptureSession synchronizedCaptureSession) {
        SynchronizedCaptureSessionImpl.f((SynchronizedCaptureSessionImpl)this.b, synchronizedCaptureSession);
    }
}
