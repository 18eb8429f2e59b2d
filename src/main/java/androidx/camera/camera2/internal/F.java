/*
 * Runnable that passes the stored FocusMeteringControl and completer to g when the mode is 0, and
 * to h for every other mode, including negative values.
 */
package androidx.camera.camera2.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class F implements Runnable {

    public final CallbackToFutureAdapter.Completer c;
    public final FocusMeteringControl b;
    public final int a;

    public F(FocusMeteringControl focusMeteringControl, CallbackToFutureAdapter.Completer completer, int mode) {
        this.a = mode;
        this.b = focusMeteringControl;
        this.c = completer;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                FocusMeteringControl.h(this.b, this.c);
                return;
            }
            case 0: 
        }
        FocusMeteringControl.g(this.b, this.c);
    }
}
