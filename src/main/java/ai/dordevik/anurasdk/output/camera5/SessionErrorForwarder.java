/*
 * Sends a SessionConfig error and its config to a static handler on the target's class, chosen by
 * mode. The choices are 0 ImageAnalysis, 1 ImageCapture, 2 Preview, 3
 * SessionConfig.ValidatingBuilder, and any other value VideoCapture. The target is kept as Object
 * and cast on each error, so mode and target type must agree at construction; a mismatch shows up
 * as ClassCastException only when an error is reported. Because default catches every unlisted
 * value, mode 4 and mode 99 both reach VideoCapture.
 */
package ai.dordevik.anurasdk.output.camera5;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.video.VideoCapture;

/**
 * Forwards session errors to the handler of the target type selected by {@code mode}.
 */
public final class SessionErrorForwarder implements SessionConfig.ErrorListener {
    public final int mode;
    public final Object target;

    public SessionErrorForwarder(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override // androidx.camera.core.impl.SessionConfig.ErrorListener
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError error) {
        switch (this.mode) {
            case 0:
                ImageAnalysis.a((ImageAnalysis) this.target, sessionConfig, error);
                return;
            case 1:
                ImageCapture.c((ImageCapture) this.target, sessionConfig, error);
                return;
            case 2:
                Preview.a((Preview) this.target, sessionConfig, error);
                return;
            case 3:
                SessionConfig.ValidatingBuilder.a((SessionConfig.ValidatingBuilder) this.target, sessionConfig, error);
                return;
            default:
                VideoCapture.a((VideoCapture) this.target, sessionConfig, error);
                return;
        }
    }
}
