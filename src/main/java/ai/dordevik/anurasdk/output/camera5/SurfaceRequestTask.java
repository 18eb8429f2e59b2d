package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.SurfaceRequest;

/**
 * Runs a SurfaceRequest action; mode 0 uses the internal handler, any other mode declines to provide a surface.
 */
public final class SurfaceRequestTask implements Runnable {
    public final int mode;
    public final SurfaceRequest request;

    public SurfaceRequestTask(SurfaceRequest surfaceRequest, int mode) {
        this.mode = mode;
        this.request = surfaceRequest;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SurfaceRequest.d(this.request);
                return;
            default:
                // The boolean result is ignored, so it is not checked whether the request was
                // still pending.
                this.request.willNotProvideSurface();
                return;
        }
    }
}
