/*
 * Copies per-frame metadata from each completed capture result into the shared Camera2Adapter. The
 * adapter's iso, exposure time, frame duration, exposure compensation and white-balance gain
 * fields therefore follow the latest frame the camera delivered. A key is copied only when the
 * result carries it, so a missing key leaves the previous value in place.
 */
package ai.dordevik.anurasdk.output.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.RggbChannelVector;

public final class CaptureResultCallback extends CameraCaptureSession.CaptureCallback {
    public final Camera2Adapter camera;

    public CaptureResultCallback(Camera2Adapter camera2Adapter) {
        this.camera = camera2Adapter;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, TotalCaptureResult totalCaptureResult) {
        if (totalCaptureResult.get(CaptureResult.SENSOR_SENSITIVITY) != null) {
            this.camera.iso = ((Integer) totalCaptureResult.get(CaptureResult.SENSOR_SENSITIVITY)).intValue();
        }
        if (totalCaptureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME) != null) {
            this.camera.exposureDuration = ((Long) totalCaptureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME)).longValue();
        }
        if (totalCaptureResult.get(CaptureResult.SENSOR_FRAME_DURATION) != null) {
            this.camera.frameDuration = ((Long) totalCaptureResult.get(CaptureResult.SENSOR_FRAME_DURATION)).longValue();
        }
        if (totalCaptureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION) != null) {
            this.camera.aeCompensation = ((Integer) totalCaptureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION)).intValue();
        }
        // The first gains seen are kept in defaultRgbGains and are never overwritten here, while
        // rgbGains follows every frame. rgbGainsSupported turns true on the first report, and this
        // callback never resets it.
        if (totalCaptureResult.get(CaptureResult.COLOR_CORRECTION_GAINS) != null) {
            RggbChannelVector rggbChannelVector = (RggbChannelVector) totalCaptureResult.get(CaptureResult.COLOR_CORRECTION_GAINS);
            if (rggbChannelVector != null) {
                Camera2Adapter camera2Adapter = this.camera;
                camera2Adapter.rgbGainsSupported = true;
                camera2Adapter.rgbGains = rggbChannelVector;
                if (camera2Adapter.defaultRgbGains == null) {
                    camera2Adapter.defaultRgbGains = rggbChannelVector;
                }
            }
        }
    }

    /**
     * Partial results are ignored, so the adapter fields change only once a capture is complete.
     */
    @Override
    public final void onCaptureProgressed(CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, CaptureResult captureResult) {

    }
}
