/*
 * Supplies a Resolver whose attachCompleter passes the completer, a shared AtomicReference and a
 * name string to one of three SurfaceRequest methods. Mode 0 calls b, mode 1 calls h and every
 * other value calls c. Whatever that method returns becomes the resolver's result, which
 * CallbackToFutureAdapter keeps as the future's debug tag.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Attaches a completer through one of three SurfaceRequest paths, selected by {@code mode}.
 */
public final class CompleterResolver implements CallbackToFutureAdapter.Resolver {
    public final int mode;
    /**
     * Held by reference, so anything the called method stores in it is visible to every other
     * holder of the same AtomicReference.
     */
    public final AtomicReference reference;
    public final String name;

    public CompleterResolver(AtomicReference atomicReference, String name, int mode) {
        this.mode = mode;
        this.reference = atomicReference;
        this.name = name;
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.mode) {
            case 0:
                return SurfaceRequest.b(this.reference, this.name, completer);
            case 1:
                return SurfaceRequest.h(this.reference, this.name, completer);
            default:
                return SurfaceRequest.c(this.reference, this.name, completer);
        }
    }
}
