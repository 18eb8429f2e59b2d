/*
 * Runnable that passes a camera and a completer to Camera2CameraImpl.s when the mode is 0, and to
 * Camera2CameraImpl.m for any non-zero mode, including negative values.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class j
implements Runnable {

    public final Camera2CameraImpl b;
    public final CallbackToFutureAdapter.Completer c;
    public final int a;

    public j(Camera2CameraImpl camera, CallbackToFutureAdapter.Completer completer, int mode) {
        this.a = mode;
        this.b = camera;
        this.c = completer;
    }

    @Override
    public final void run() {
        if (this.a != 0) {
            Camera2CameraImpl.m(this.b, this.c);
            return;
        }
        Camera2CameraImpl.s(this.b, this.c);
    }
}
