/*
 * Resolver that passes the stored ZoomControl and ZoomState, with the completer, to ZoomControl.d
 * when the mode is 0 and to ZoomControl.c otherwise, returning that method's result.
 */
package androidx.camera.camera2.internal;

import androidx.camera.core.ZoomState;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class S implements CallbackToFutureAdapter.Resolver {

    public final ZoomControl b;
    public final ZoomState c;
    public final int a;

    public S(ZoomControl zoomControl, ZoomState zoomState, int mode) {
        this.a = mode;
        this.b = zoomControl;
        this.c = zoomState;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Any mode other than 0 reaches c, not only 1.
        switch (this.a) {
            default: {
                return ZoomControl.c(this.b, this.c, completer);
            }
            case 0: 
        }
        return ZoomControl.d(this.b, this.c, completer);
    }
}
