/*
 * Runnable that holds a camera, a camera id, a session config, a use case config, a stream spec
 * and a list. On run it passes all six unchanged to one of three static Camera2CameraImpl methods:
 * q for mode 0, h for mode 1 and n for any other mode. Only the method called differs between
 * modes.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.StreamSpec;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.List;

public final class h
implements Runnable {

    public final Camera2CameraImpl b;
    public final String c;
    public final SessionConfig d;
    public final UseCaseConfig e;
    public final StreamSpec f;
    public final List g;
    public final int a;

    public h(Camera2CameraImpl camera, String cameraId, SessionConfig sessionConfig, UseCaseConfig useCaseConfig, StreamSpec streamSpec, List useCases, int mode) {
        this.a = mode;
        this.b = camera;
        this.c = cameraId;
        this.d = sessionConfig;
        this.e = useCaseConfig;
        this.f = streamSpec;
        // The list is stored by reference, so changes the caller makes before run are seen by the
        // method that gets it.
        this.g = useCases;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                Camera2CameraImpl.n(this.b, this.c, this.d, this.e, this.f, this.g);
                return;
            }
            case 1: {
                Camera2CameraImpl.h(this.b, this.c, this.d, this.e, this.f, this.g);
                return;
            }
            case 0: 
        }
        Camera2CameraImpl.q(this.b, this.c, this.d, this.e, this.f, this.g);
    }
}
