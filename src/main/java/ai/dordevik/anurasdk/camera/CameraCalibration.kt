/*
 * Contract for calibrating a camera adapter from a video format and a string-keyed map of OpenCV
 * histogram matrices.
 */
package ai.dordevik.anurasdk.camera

import ai.dordevik.anurasdk.core.VideoFormat

import org.opencv.core.Mat

public interface CameraCalibration {

    public fun calibrate(
        cameraAdapter: CameraAdapter,
        format: VideoFormat,
        histogramMap: Map<String, Mat>
    ): Boolean?

    public fun reset()

    public fun adjustCameraSettings(cameraAdapter: CameraAdapter)
}
