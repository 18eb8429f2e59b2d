package ai.dordevik.anurasdk.output.tasks;

import androidx.camera.camera2.interop.Camera2CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Resolver for CallbackToFutureAdapter. When given a Completer, it passes the Completer and the
 * stored Camera2CameraControl to a static call chosen by kind: 0 selects a, 1 selects g, and any
 * other value selects b. It returns that call's result unchanged.
 */
public final class CameraCompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final int kind;
    public final Camera2CameraControl control;

    /**
     * Control comes first and kind last; neither is checked, so a null control reaches the static
     * call as is.
     */
    public CameraCompleterResolver(Camera2CameraControl control, int kind) {
        this.kind = kind;
        this.control = control;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 0:
                return Camera2CameraControl.a(control, completer);
            case 1:
                return Camera2CameraControl.g(control, completer);
            default:
                return Camera2CameraControl.b(control, completer);

        }
    }
}
