/*
 * Feeds Camera2 device lifecycle events into the shared Camera2Adapter and stores the open device
 * and a numeric state code on it. On an error it closes the device and advances the adapter's
 * FpsRangePicker to its next range, then opens and starts the camera again with that range. It
 * sets state 5 when no range remains or reopening fails.
 */
package ai.dordevik.anurasdk.output.camera2

import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.utils.AnuLogUtil
import android.hardware.camera2.CameraDevice
import android.util.Range
import java.util.Arrays

private const val TAG = "d"

class CameraStateCallback(private val controller: Camera2Adapter) : CameraDevice.StateCallback() {
    override fun onOpened(camera: CameraDevice) {
        AnuLogUtil.d(TAG, "Camera: ${controller.cameraId} onOpened!")
        controller.cameraDevice = camera
        controller.state = 1
    }

    override fun onDisconnected(camera: CameraDevice) {
        AnuLogUtil.d(TAG, "Camera: ${controller.cameraId} onDisconnected!")
        camera.close()
    }

    override fun onClosed(camera: CameraDevice) {
        // The fields are cleared only for the device the adapter still holds, so a late close of a
        // device that a reopen has replaced leaves the newer one intact.
        if (controller.cameraDevice === camera) {
            AnuLogUtil.d(TAG, "Camera: ${controller.cameraId} onClose!")
            controller.cameraDevice = null
            controller.captureSession = null
            controller.state = 4
        }
    }

    override fun onError(camera: CameraDevice, error: Int) {
        AnuLogUtil.d(TAG, "CameraId Opened: ${controller.cameraId} onError! cameraDevice with Error: ${camera.id}")
        AnuLogUtil.d(TAG, "Error: $error")
        AnuLogUtil.e(TAG, "Camera Error: Failed to open at FPS range:${controller.targetFpsRange}")
        controller.stop()
        controller.cameraDevice = null
        camera.close()
        controller.state = 4
        // move on to the next FPS range, if any is left
        val picker = controller.fpsPicker!!
        AnuLogUtil.d("FpsPicker", "getNextTargetFpsRangeIfAvailable: fpsRangesList:" + Arrays.toString(picker.getFpsRanges()))
        AnuLogUtil.d("FpsPicker", "getNextTargetFpsRangeIfAvailable: indexOfFpsRangesListItemProvided:" + picker.currentIndex)
        // Example: with three ranges and currentIndex 1, the index is pre-incremented to 2 and
        // that range is tried; at currentIndex 2 the check 3 > 3 fails, and the null result ends
        // the retries.
        val nextFpsRange = if (picker.getFpsRanges().size > picker.currentIndex + 1) {
            picker.getFpsRanges()[++picker.currentIndex]
        } else {
            null
        }
        controller.targetFpsRange = nextFpsRange?.let { Range(it.lower, it.upper) }
        if (controller.targetFpsRange != null) {
            var error = controller.open(controller.videoFormat!!, controller.cameraAdapterListener)
            if (error == AnuraError.Core.OK) {
                error = controller.start()
                if (error != AnuraError.Core.OK) {
                    controller.state = 5
                }
            } else {
                controller.state = 5
            }

        } else {
            controller.state = 5
        }
    }
}
