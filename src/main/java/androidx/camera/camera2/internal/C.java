/*
 * Resolver that forwards the stored FocusMeteringControl and the completer to one of two static
 * methods chosen by mode, returning that method's result.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class C implements CallbackToFutureAdapter.Resolver {

    public final FocusMeteringControl b;
    public final int a;

    public C(FocusMeteringControl focusMeteringControl, int mode) {
        this.a = mode;
        this.b = focusMeteringControl;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Mode 0 falls out of the switch to n; every other mode, not just 1, returns j's result.
        switch (this.a) {
            default: {
                return FocusMeteringControl.j(this.b, completer);
            }
            case 0: 
        }
        return FocusMeteringControl.n(this.b, completer);
    }
}
