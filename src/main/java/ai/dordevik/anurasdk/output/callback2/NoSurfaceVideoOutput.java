/*
 * CameraX video output that turns down every surface request by calling willNotProvideSurface, so
 * it never receives frames.
 */
package ai.dordevik.anurasdk.output.callback2;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.video.VideoOutput;

public final class NoSurfaceVideoOutput implements VideoOutput {
    @Override // androidx.camera.video.VideoOutput
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        surfaceRequest.willNotProvideSurface();
    }
}
