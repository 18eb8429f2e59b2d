/*
 * Runnable that runs one of three static Camera2CameraImpl methods on the stored camera: f for
 * mode 0, c for mode 1 and p for every other mode.
 */
package androidx.camera.camera2.internal;

public final class k
implements Runnable {

    public final Camera2CameraImpl b;
    public final int a;

    public k(Camera2CameraImpl camera, int mode) {
        this.a = mode;
        this.b = camera;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                Camera2CameraImpl.p(this.b);
                return;
            }
            case 1: {
                Camera2CameraImpl.c(this.b);
                return;
            }
            case 0: 
        }
        Camera2CameraImpl.f(this.b);
    }
}
