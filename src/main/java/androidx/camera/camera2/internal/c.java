/*
 * Runnable that holds a mode and two untyped objects; when run, it casts the pair to the types one
 * static camera2 method needs and calls it. The constructor does no checks, so a wrong pair only
 * shows up as a ClassCastException in run. Modes 0 to 4 each have their own target, and any other
 * mode goes to ProcessingCaptureSession.c.
 */
package androidx.camera.camera2.internal;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

public final class c
implements Runnable {

    public final Object b;
    public final Object c;
    public final int a;

    public c(int mode, Object target, Object argument) {
        this.a = mode;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        // Mode 0 leaves the switch and reaches CameraControlSessionCallback.a with a
        // TotalCaptureResult; 5 or any other unlisted value falls to default.
        switch (this.a) {
            default: {
                ProcessingCaptureSession.c((ProcessingCaptureSession)this.b, (DeferrableSurface)this.c);
                return;
            }
            case 4: {
                Camera2CapturePipeline.a((Camera2CameraControlImpl)this.b, (Camera2CapturePipeline.ResultListener)this.c);
                return;
            }
            case 3: {
                Camera2CameraImpl.e((Camera2CameraImpl)this.b, (String)this.c);
                return;
            }
            case 2: {
                // Here b is a Surface rather than a target object, and c is a SurfaceTexture.
                Camera2CameraImpl.d((Surface)this.b, (SurfaceTexture)this.c);
                return;
            }
            case 1: {
                Camera2CameraImpl.i((SessionConfig.ErrorListener)this.b, (SessionConfig)this.c);
                return;
            }
            case 0: 
        }
        Camera2CameraControlImpl.CameraControlSessionCallback.a((Camera2CameraControlImpl.CameraControlSessionCallback)this.b, (TotalCaptureResult)this.c);
    }
}
