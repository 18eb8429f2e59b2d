/*
 * Gets the process camera provider for a CameraActivity and attaches a listener that runs on the
 * activity's main executor once the provider future completes. Both kind values take the same
 * path.
 */
package ai.dordevik.anurasdk.output.camera3;

import ai.dordevik.anurasdk.output.callback2.CallbackDispatcher;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity;

public final class CameraInitRunnable implements Runnable {
    public final int kind;
    public final CameraActivity activity;

    public CameraInitRunnable(CameraActivity cameraActivity, int i) {
        this.kind = i;
        this.activity = cameraActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CameraActivity cameraActivity = this.activity;
                String[] permissions = CameraActivity.cameraPermissions;
                cameraActivity.getClass();
                ListenableFuture<ProcessCameraProvider> instance = ProcessCameraProvider.Companion.getInstance(cameraActivity);
                // The dispatcher is given both the pending future and the activity. Because the
                // listener is added with the main executor, it runs on the activity's main thread
                // even if the future completes on another thread.
                instance.addListener(new CallbackDispatcher(27, instance, cameraActivity), ContextCompat.getMainExecutor(cameraActivity));
                return;
            default:
                CameraActivity cameraActivity2 = this.activity;
                String[] permissions2 = CameraActivity.cameraPermissions;
                ListenableFuture<ProcessCameraProvider> instance2 = ProcessCameraProvider.Companion.getInstance(cameraActivity2);
                instance2.addListener(new CallbackDispatcher(27, instance2, cameraActivity2), ContextCompat.getMainExecutor(cameraActivity2));
                return;
        }
    }
}
