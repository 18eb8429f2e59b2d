package ai.dordevik.anurasdk.output.tasks;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Runnable that invokes one of three static Camera2CameraControl calls, passing the stored control
 * and Completer. Kind 0 selects c and 1 selects f.
 */
public final class CameraControlTask implements Runnable {
    public final int kind;
    public final Camera2CameraControl control;
    public final CallbackToFutureAdapter.Completer completer;

    /**
     * Kind is the last parameter; every value other than 0 and 1 runs the h branch.
     */
    public CameraControlTask(Camera2CameraControl control, CallbackToFutureAdapter.Completer completer, int kind) {
        this.kind = kind;
        this.control = control;
        this.completer = completer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Camera2CameraControl.c(control, completer);
                break;
            case 1:
                Camera2CameraControl.f(control, completer);
                break;
            default:
                Camera2CameraControl.h(control, completer);

        }
    }
}
