/*
 * Runnable that captures two objects, a boolean and an extra object, and passes them unchanged to
 * one static helper. Mode 0 calls DefaultSpecialEffectsController.d with two
 * SpecialEffectsController operations, the flag and an ArrayMap. Any other mode calls Futures.h
 * with a Completer, an untyped value, the flag and a ProviderFuture.
 */
package ai.dordevik.anurasdk.output.handler;

import ai.dordevik.anurasdk.output.futures.ProviderFuture;

import androidx.camera.core.impl.utils.futures.Futures;
import androidx.collection.ArrayMap;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;

public final class TwoArgRunnable implements Runnable {
    public final int mode;
    public final Object first;
    /**
     * Cast to an Operation only in mode 0; in other modes it reaches Futures.h as a plain Object.
     */
    public final Object second;
    /**
     * Cast to ArrayMap in mode 0 and to ProviderFuture otherwise.
     */
    public final Object extra;
    public final boolean flag;

    /**
     * Callers must follow this parameter order (first, second, flag, extra, mode), which differs
     * from the field order above.
     */
    public TwoArgRunnable(Object first, Object second, boolean flag, Object extra, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                DefaultSpecialEffectsController.d((SpecialEffectsController.Operation) this.first, (SpecialEffectsController.Operation) this.second, this.flag, (ArrayMap) this.extra);
                return;
            default:
                Futures.h((CallbackToFutureAdapter.Completer) this.first, this.second, this.flag, (ProviderFuture) this.extra);
                return;
        }
    }
}
