/*
 * Dismiss listener whose only effect is reading CameraActivity's static permissions array. The
 * first such read initialises that class.
 */
package ai.dordevik.anurasdk.output.camera3;

import android.content.DialogInterface;

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Only touches CameraActivity's static state
        String[] permissions = CameraActivity.cameraPermissions;
    }
}
