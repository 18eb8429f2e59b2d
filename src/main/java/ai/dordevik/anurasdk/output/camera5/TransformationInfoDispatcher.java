/*
 * Packages a transformation info listener and the info for it into a Runnable, so delivery happens
 * on whichever executor runs the task. Mode 0 hands the pair to SurfaceRequest.i and any other
 * mode to SurfaceRequest.a. Both references are fixed at construction, so info supplied elsewhere
 * afterwards never reaches this task.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.SurfaceRequest;

/**
 * Delivers transformation info to a listener through one of two SurfaceRequest paths, selected by {@code mode}.
 */
public final class TransformationInfoDispatcher implements Runnable {
    public final int mode;
    public final SurfaceRequest.TransformationInfoListener listener;
    public final SurfaceRequest.TransformationInfo info;

    public TransformationInfoDispatcher(SurfaceRequest.TransformationInfoListener transformationInfoListener, SurfaceRequest.TransformationInfo transformationInfo, int mode) {
        this.mode = mode;
        this.listener = transformationInfoListener;
        this.info = transformationInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SurfaceRequest.i(this.listener, this.info);
                return;
            default:
                SurfaceRequest.a(this.listener, this.info);
                return;
        }
    }
}
