package ai.dordevik.anurasdk.output.camera5;

import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * Passes a surface to a consumer through one of two SurfaceRequest paths, selected by {@code mode}.
 */
public final class SurfaceResultDispatcher implements Runnable {
    public final int mode;
    public final Consumer consumer;
    public final Surface surface;

    public SurfaceResultDispatcher(Consumer consumer, Surface surface, int mode) {
        this.mode = mode;
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The surface is fixed at construction. Mode 0 uses SurfaceRequest.f; every other value
        // uses SurfaceRequest.e.
        switch (this.mode) {
            case 0:
                SurfaceRequest.f(this.consumer, this.surface);
                return;
            default:
                SurfaceRequest.e(this.consumer, this.surface);
                return;
        }
    }
}
