/*
 * Like S, this picks between two ZoomControl methods by mode: it runs ZoomControl.a with the
 * stored control, zoom state and completer for mode 0, and ZoomControl.b for any other mode.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class T
implements Runnable {

    public final CallbackToFutureAdapter.Completer c;
    public final ZoomControl b;
    public final ZoomState d;
    public final int a;

    public T(ZoomControl zoomControl, CallbackToFutureAdapter.Completer completer, ZoomState zoomState, int mode) {
        this.a = mode;
        this.b = zoomControl;
        this.c = completer;
        this.d = zoomState;
    }

    @Override
    public final void run() {
        switch (this.a) {
            default: {
                // The locals only rename the fields; the call passes control, zoom state, then
                // completer, which is not the constructor's order of completer before state.
                ZoomControl zoomControl = this.b;
                CallbackToFutureAdapter.Completer completer = this.c;
                ZoomControl.b(zoomControl, this.d, completer);
                return;
            }
            case 0: 
        }
        ZoomControl zoomControl = this.b;
        CallbackToFutureAdapter.Completer completer = this.c;
        ZoomControl.a(zoomControl, this.d, completer);
    }
}
