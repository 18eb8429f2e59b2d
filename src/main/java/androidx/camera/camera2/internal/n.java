/*
 * Runnable with one stored object; its mode selects both that object's type and the single action
 * run on it. Modes 0 to 6 each reach a different method, and any other mode runs
 * SynchronizedCaptureSessionImpl.h. Mode 1 alone calls an instance method,
 * Pipeline.executePostCapture, rather than a static one.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.DeferrableSurface;

import java.util.LinkedHashSet;

public final class n
implements Runnable {

    public final Object b;
    public final int a;

    public n(int mode, Object target) {
        this.a = mode;
        this.b = target;
    }

    @Override
    public final void run() {
        // Mode 0 is the only case that leaves the switch, reaching ScheduledReopen.a; each case
        // from 1 to 6 returns inside it.
        switch (this.a) {
            default: {
                SynchronizedCaptureSessionImpl.h((SynchronizedCaptureSessionImpl)this.b);
                return;
            }
            case 6: {
                SynchronizedCaptureSessionBaseImpl.e((SynchronizedCaptureSessionBaseImpl)this.b);
                return;
            }
            case 5: {
                ProcessingCaptureSession.b((DeferrableSurface)this.b);
                return;
            }
            case 4: {
                ProcessingCaptureSession.e((ProcessingCaptureSession)this.b);
                return;
            }
            case 3: {
                CaptureSessionRepository$1.b((LinkedHashSet)this.b);
                return;
            }
            case 2: {
                CaptureSession.a((CaptureSession)this.b);
                return;
            }
            case 1: {
                ((Camera2CapturePipeline.Pipeline)this.b).executePostCapture();
                return;
            }
            case 0: 
        }
        Camera2CameraImpl.StateCallback.ScheduledReopen.a((Camera2CameraImpl.StateCallback.ScheduledReopen)this.b);
    }
}
