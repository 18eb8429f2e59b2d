/*
 * Feeds the Completer from CallbackToFutureAdapter to one of two static RequestWithCallback
 * helpers, chosen by mode. Whatever that helper returns goes back to CallbackToFutureAdapter as
 * the attachCompleter result, which the adapter keeps as the future's descriptive tag.
 */
package ai.dordevik.anurasdk.output.callback3;

import androidx.camera.core.imagecapture.RequestWithCallback;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final RequestWithCallback request;

    public CompleterResolver(RequestWithCallback requestWithCallback, int mode) {
        this.mode = mode;
        this.request = requestWithCallback;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.mode) {
            case 0:
                return RequestWithCallback.a(this.request, completer);
            // Every mode other than 0, not only 1, selects b.
            default:
                return RequestWithCallback.b(this.request, completer);
        }
    }
}
