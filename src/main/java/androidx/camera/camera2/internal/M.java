/*
 * AsyncFunction that takes the List produced by an earlier future stage and builds the next
 * ProviderFuture by calling ProcessingCaptureSession.d or SynchronizedCaptureSessionImpl.g. Each
 * call gets the captured session object, the camera device and the configuration. The two
 * constructors fix the mode and store differently typed objects in c, d and e, which apply casts
 * back according to that mode.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import ai.dordevik.anurasdk.output.future.ProviderFuture;

import java.util.List;

public final class M implements AsyncFunction {

    /**
     * Holds the SessionConfig in mode 0, or the SessionConfigurationCompat in mode 1.
     */
    public final Object d;
    public final CameraDevice b;
    /**
     * Holds the Opener in mode 0, or the List given to the constructor in mode 1; that list is
     * separate from the one apply receives.
     */
    public final Object e;
    public final Object c;
    public final int a;

    public M(ProcessingCaptureSession processingCaptureSession, SessionConfig sessionConfig, CameraDevice cameraDevice, SynchronizedCaptureSession.Opener opener) {
        this.a = 0;
        this.c = processingCaptureSession;
        this.d = sessionConfig;
        this.b = cameraDevice;
        this.e = opener;
    }

    public M(SynchronizedCaptureSessionImpl synchronizedCaptureSessionImpl, CameraDevice cameraDevice, SessionConfigurationCompat sessionConfigurationCompat, List list) {
        this.a = 1;
        this.c = synchronizedCaptureSessionImpl;
        this.b = cameraDevice;
        this.d = sessionConfigurationCompat;
        this.e = list;
    }

    @Override
    public final ProviderFuture apply(Object input) {
        int mode = this.a;
        // The input is cast to List before the mode is checked, so a non-List input throws
        // ClassCastException in both modes.
        List list = (List)input;
        // a is only ever 0 or 1, so default is exactly the SynchronizedCaptureSessionImpl case.
        switch (mode) {
            default: {
                return SynchronizedCaptureSessionImpl.g((SynchronizedCaptureSessionImpl)this.c, this.b, (SessionConfigurationCompat)this.d, (List)this.e, list);
            }
            case 0: 
        }
        return ProcessingCaptureSession.d((ProcessingCaptureSession)this.c, (SessionConfig)this.d, this.b, (SynchronizedCaptureSession.Opener)this.e, list);
    }
}
