/*
 * Reads every camera's characteristics from the system camera service.
 */
package ai.dordevik.anurasdk.output.calibration

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/** The device's cameras: id to characteristics. */
class CameraInfos(context: Context) {
    val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * A getter, so each read queries the camera id list and each camera's characteristics afresh.
     */
    val cameraInfos: Map<String, CameraCharacteristics>
        get() = cameraManager.cameraIdList.associateWith { cameraManager.getCameraCharacteristics(it) }
}
