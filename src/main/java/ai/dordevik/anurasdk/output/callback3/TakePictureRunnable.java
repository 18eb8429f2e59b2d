/*
 * Runnable bound to a TakePictureManager: mode 0 passes the manager to the static helper
 * TakePictureManager.a, and any other mode calls its issueNextRequest.
 */
package ai.dordevik.anurasdk.output.callback3;

import androidx.camera.core.imagecapture.TakePictureManager;

public final class TakePictureRunnable implements Runnable {
    public final int mode;
    public final TakePictureManager manager;

    public TakePictureRunnable(TakePictureManager takePictureManager, int mode) {
        this.mode = mode;
        this.manager = takePictureManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                TakePictureManager.a(this.manager);
                return;
            // Every mode except 0 lands here.
            default:
                this.manager.issueNextRequest();
                return;
        }
    }
}
