/*
 * Packs a choice among fixed static library calls into one Runnable, so a single class can be
 * posted to an executor. The int passed to the constructor picks the call when run() executes.
 */
package ai.dordevik.anurasdk.output.dispatch;

import ai.dordevik.anurasdk.output.frontcamera.RealFrontCameraMeasureFragment;
import ai.dordevik.anurasdk.output.report.FlushTask;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;

import kotlin.reflect.KProperty;

public final class ActionTask implements Runnable {
    /**
     * This is set once in the constructor. Values 0 to 9 each reach a named branch, and any other
     * value, negative ones included, takes the default branch.
     */
    public final int kind;

    public ActionTask(int i2) {
        this.kind = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Camera2CameraControlImpl.b();
                return;
            case 1:
                Camera2CameraControlImpl.a();
                return;
            case 2:
                DefaultSurfaceProcessor.j();
                return;
            case 3:
            // Kinds 3 through 8 share one branch and pass the kind on unchanged, so kind 5, for
            // example, runs new FlushTask(5).
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // The report SDK's upload kinds now stand in report.FlushTask.
                new FlushTask(this.kind).run();
                return;
            case 9:
                DualSurfaceProcessor.b();
                return;
            default:
                KProperty[] kPropertyArr = RealFrontCameraMeasureFragment.delegatedProperties;
                return;
        }
    }
}
