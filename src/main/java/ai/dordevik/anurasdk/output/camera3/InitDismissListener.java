/*
 * Resets a CameraActivity to the INIT state when a dialog is dismissed and has the activity
 * refresh its UI for that state. Both kind values do the same thing.
 */
package ai.dordevik.anurasdk.output.camera3;

import android.content.DialogInterface;

import com.velsaren.monitor.feature.diet.camera.ui.activity.CameraActivity;

public final class InitDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final CameraActivity activity;

    public InitDismissListener(CameraActivity cameraActivity, int i) {
        this.kind = i;
        this.activity = cameraActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                CameraActivity cameraActivity = this.activity;
                String[] permissions = CameraActivity.cameraPermissions;
                // The state must be set before updateUiForState runs, or the refresh would draw
                // the previous state.
                cameraActivity.state = CameraState.INIT;
                cameraActivity.updateUiForState();
                return;
            default:
                CameraActivity cameraActivity2 = this.activity;
                String[] permissions2 = CameraActivity.cameraPermissions;
                cameraActivity2.state = CameraState.INIT;
                cameraActivity2.updateUiForState();
                return;
        }
    }
}
