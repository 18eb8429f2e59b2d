/*
 * Capture result listener that forwards each TotalCaptureResult, together with the stored control,
 * mode and long value, to FocusMeteringControl.a and returns that boolean as its own answer.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.TotalCaptureResult;

public final class I implements Camera2CameraControlImpl.CaptureResultListener {

    public final FocusMeteringControl a;
    public final int b;
    public final long c;

    public I(int mode, long value, FocusMeteringControl focusMeteringControl) {
        this.b = mode;
        this.a = focusMeteringControl;
        this.c = value;
    }

    @Override
    public final boolean onCaptureResult(TotalCaptureResult totalCaptureResult) {
        return FocusMeteringControl.a(this.a, this.b, this.c, totalCaptureResult);
    }
}
