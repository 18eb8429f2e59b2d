/*
 * Runnable that forwards a completer and a boolean to a static method of either
 * FocusMeteringControl or TorchControl. The constructor chosen fixes the mode, so d always holds
 * the type its mode expects.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class D
implements Runnable {

    public final Object d;
    public final CallbackToFutureAdapter.Completer b;
    public final boolean c;
    public final int a;

    public D(FocusMeteringControl focusMeteringControl, boolean enabled, CallbackToFutureAdapter.Completer completer) {
        // Mode 0 marks the FocusMeteringControl form; the second constructor sets 1.
        this.a = 0;
        this.d = focusMeteringControl;
        this.c = enabled;
        this.b = completer;
    }

    public D(TorchControl torchControl, CallbackToFutureAdapter.Completer completer, boolean enabled) {
        this.a = 1;
        this.d = torchControl;
        this.b = completer;
        this.c = enabled;
    }

    @Override
    public final void run() {
        // Since a can only be 0 or 1, default covers exactly the TorchControl case, whose method
        // takes the completer before the boolean, the reverse of FocusMeteringControl.b.
        switch (this.a) {
            default: {
                TorchControl.c((TorchControl)this.d, this.b, this.c);
                return;
            }
            case 0: 
        }
        FocusMeteringControl.b((FocusMeteringControl)this.d, this.c, this.b);
    }
}
