/*
 * Supplies a camera configuration on request by passing the camera info and Android context
 * unchanged to the static CameraConfigProvider.a and returning its result.
 */
package ai.dordevik.anurasdk.output.camera;

import android.content.Context;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.CameraConfigProvider;

public final class DefaultCameraConfigProvider implements CameraConfigProvider {
    @Override
    public final CameraConfig getConfig(CameraInfo cameraInfo, Context context) {
        return CameraConfigProvider.a(cameraInfo, context);
    }
}
