/*
 * Resolver that hands the completer and the stored boolean to a static method of
 * FocusMeteringControl or TorchControl, so the object in c must match the mode.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class B implements CallbackToFutureAdapter.Resolver {

    public final Object c;
    public final boolean b;
    public final int a;

    public B(int mode, Object control, boolean enable) {
        this.a = mode;
        this.c = control;
        this.b = enable;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Only mode 0 casts c to FocusMeteringControl; every other mode casts it to TorchControl,
        // so a mismatched pair throws ClassCastException when attachCompleter runs.
        switch (this.a) {
            case 0: {
                return FocusMeteringControl.f((FocusMeteringControl)this.c, this.b, completer);
            }
        }
        return TorchControl.a((TorchControl)this.c, completer, this.b);
    }
}
