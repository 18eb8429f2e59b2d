/*
 * Adapts a DeferrableSurface to the Resolver callback of CallbackToFutureAdapter. When the adapter
 * hands over its completer, attachCompleter forwards the surface and completer to a static
 * DeferrableSurface helper and returns that helper's result to the adapter.
 */
package ai.dordevik.anurasdk.output.camera;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SurfaceResolver implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    public final DeferrableSurface surface;

    public SurfaceResolver(DeferrableSurface surface, int mode) {
        this.mode = mode;
        this.surface = surface;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Mode 0 picks helper a, and every other value picks b.
        switch (this.mode) {
            case 0:
                return DeferrableSurface.a(this.surface, completer);
            default:
                return DeferrableSurface.b(this.surface, completer);
        }
    }
}
