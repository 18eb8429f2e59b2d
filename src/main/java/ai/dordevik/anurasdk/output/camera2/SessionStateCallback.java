/*
 * Reacts to capture-session lifecycle events for the shared Camera2Adapter. When a session is
 * configured, it records the session and fills the adapter's request builder. The values come
 * either from the configuration's custom key/value map or from a preset list. The target fps range
 * and exposure compensation are added unless the custom map already sets them. It then starts a
 * repeating request and moves the adapter to state 2, or to state 4 if submission fails. Closing
 * the adapter's current session clears it and reports state 3, then state 1 if a camera device is
 * still held.
 */
package ai.dordevik.anurasdk.output.camera2;

import ai.dordevik.anurasdk.config.CameraConfiguration;
import ai.dordevik.anurasdk.utils.AnuLogUtil;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import java.util.Map;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final Camera2Adapter camera;

    public SessionStateCallback(Camera2Adapter camera2Adapter) {
        this.camera = camera2Adapter;
    }

    @Override
    public final void onClosed(CameraCaptureSession cameraCaptureSession) {
        Camera2Adapter camera2Adapter = this.camera;
        // Only the session the adapter currently holds is cleared, so a close event from an
        // earlier session does not wipe a newer one.
        if (camera2Adapter.captureSession == cameraCaptureSession) {
            camera2Adapter.captureSession = null;
            camera2Adapter.setState(3);
            if (camera2Adapter.cameraDevice != null) {
                camera2Adapter.setState(1);
            }
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        // This is only logged: the adapter state and session field are left unchanged.
        AnuLogUtil.d("d", "Camera: " + this.camera.cameraId + " session onConfigureFailed!");
    }

    @Override
    public final void onConfigured(CameraCaptureSession cameraCaptureSession) {
        Camera2Adapter captureRequest = this.camera;
        AnuLogUtil.d("d", "Camera: " + captureRequest.cameraId + " session onConfigured!");
        captureRequest.captureSession = cameraCaptureSession;
        CameraConfiguration cond = captureRequest.configuration;
        if (cond.hasCustomCaptureRequests()) {
            AnuLogUtil.d("d", "Applying custom capture requests");
            // Each custom entry goes through setCaptureRequestIfSupported. When a custom map
            // exists, none of the preset requests in the other branch are applied.
            for (Map.Entry entry : cond.getCustomCaptureRequests().entrySet()) {
                CaptureRequest.Key key = (CaptureRequest.Key) entry.getKey();
                Object value = entry.getValue();
                captureRequest.setCaptureRequestIfSupported(key, value);
                AnuLogUtil.d("d", "Applied custom capture request: " + key.getName() + " = " + value);
            }
        } else {
            AnuLogUtil.d("d", "Applying preset capture requests");
            // Both locks are set to false so auto exposure and auto white balance keep adapting.
            CaptureRequest.Key<Boolean> key = CaptureRequest.CONTROL_AE_LOCK;
            Boolean value = Boolean.FALSE;
            captureRequest.setCaptureRequestIfSupported(key, value);
            captureRequest.setCaptureRequestIfSupported(CaptureRequest.CONTROL_AWB_LOCK, value);
            // Each preset names the characteristic that lists allowed values, the request key, and
            // the value to request.
            captureRequest.setIfAvailable(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES, CaptureRequest.CONTROL_SCENE_MODE, (int) 1);
            captureRequest.setIfAvailable(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, CaptureRequest.STATISTICS_FACE_DETECT_MODE, (int) 2);
            captureRequest.setIfAvailable(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES, CaptureRequest.EDGE_MODE, (int) 0);
            captureRequest.setIfAvailable(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, (int) 1);
            captureRequest.setIfAvailable(CameraCharacteristics.CONTROL_AVAILABLE_MODES, CaptureRequest.CONTROL_MODE, (int) 2);
            captureRequest.setIfAvailable(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, CaptureRequest.CONTROL_AWB_MODE, (int) 1);
            captureRequest.setIfAvailable(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, CaptureRequest.CONTROL_AE_MODE, (int) 1);
            captureRequest.setIfAvailable(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, CaptureRequest.CONTROL_CAPTURE_INTENT, (int) 3);
            captureRequest.setIfAvailable(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES, CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE, (int) 0);
            captureRequest.setIfAvailable(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES, CaptureRequest.HOT_PIXEL_MODE, (int) 0);
            captureRequest.setIfAvailable(CameraCharacteristics.SHADING_AVAILABLE_MODES, CaptureRequest.SHADING_MODE, (int) 0);
        }
        // A custom CONTROL_AE_TARGET_FPS_RANGE wins over the adapter's range. Without a custom
        // map, the adapter's range is applied whenever it is non-null.
        if (!(captureRequest.configuration.hasCustomCaptureRequests() && captureRequest.configuration.getCustomCaptureRequests().containsKey(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE))) {
            if (captureRequest.targetFpsRange != null) {
                AnuLogUtil.d("d", "onConfigured: lowerFps: " + captureRequest.targetFpsRange.getLower() + ", upperFps: " + captureRequest.targetFpsRange.getUpper());
                captureRequest.setCaptureRequestIfSupported(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, captureRequest.targetFpsRange);
            }
        }
        // This follows the same rule as the fps range: a custom exposure compensation entry
        // suppresses both the adapter value and this log line.
        if (!(captureRequest.configuration.hasCustomCaptureRequests() && captureRequest.configuration.getCustomCaptureRequests().containsKey(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION))) {
            // -1000 means no exposure compensation was configured
            if (captureRequest.exposureCompensationSteps != -1000) {
                captureRequest.setCaptureRequestIfSupported(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, captureRequest.exposureCompensationSteps);
            }
            AnuLogUtil.d("d", "aeCompensationSteps: " + captureRequest.exposureCompensationSteps);
        }
        // The request is built only after every key is set. Later builder changes take effect only
        // once a new request is built and submitted.
        CaptureRequest build = captureRequest.captureRequestBuilder.build();
        CameraCaptureSession cameraCaptureSession2 = captureRequest.captureSession;
        if (cameraCaptureSession2 != null) {
            try {
                cameraCaptureSession2.setRepeatingRequest(build, captureRequest.captureCallback, captureRequest.backgroundHandler);
                captureRequest.setState(2);
            } catch (CameraAccessException e2) {
                // On failure the session reference is dropped together with the move to state 4,
                // so the adapter keeps no session that never started repeating.
                captureRequest.setState(4);
                captureRequest.captureSession = null;
                AnuLogUtil.e("d", e2);
            }
        }
    }
}
