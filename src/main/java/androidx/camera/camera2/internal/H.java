/*
 * Resolver that, when attachCompleter runs, passes the stored timeout, FocusMeteringControl,
 * FocusMeteringAction and the completer to FocusMeteringControl.c and returns that result
 * unchanged.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.FocusMeteringAction;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class H implements CallbackToFutureAdapter.Resolver {

    public final FocusMeteringAction b;
    public final FocusMeteringControl a;
    public final long c;

    public H(FocusMeteringControl focusMeteringControl, FocusMeteringAction focusMeteringAction, long timeout) {
        this.a = focusMeteringControl;
        this.b = focusMeteringAction;
        this.c = timeout;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // The timeout goes first here, ahead of the control, unlike the constructor's argument
        // order.
        return FocusMeteringControl.c(this.c, this.a, this.b, completer);
    }
}
