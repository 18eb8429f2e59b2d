/*
 * Runnable that forwards a stored object and an int to one of two static methods: mode 0 treats
 * the object as a CameraCaptureCallback, and any other mode treats it as a LinkedHashSet.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.impl.CameraCaptureCallback;

import java.util.LinkedHashSet;

public final class b
implements Runnable {

    public final Object c;
    public final int b;
    public final int a;

    /**
     * The first constructor argument goes to b and the second, the mode, to a, so swapping them
     * changes which branch runs.
     */
    public b(int target, int mode, Object value) {
        this.a = mode;
        this.c = value;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                CaptureSessionRepository$1.a((LinkedHashSet)this.c, this.b);
                return;
            }
            case 0: 
        }
        Camera2CameraControlImpl.CameraCaptureCallbackSet.c((CameraCaptureCallback)this.c, this.b);
    }
}
