/*
 * Turns each frame delivered by an ImageReader into a rotated, optionally mirrored YUV byte array
 * and a four-byte-per-pixel colour buffer, then hands them to the adapter's listeners. For each
 * frame it acquires the newest image into the shared Camera2Adapter and updates a running
 * frame-rate estimate measured from the first frame's timestamp. It then works out the rotation,
 * caching the derived value after the first frame, sizes the output buffer once, and converts.
 * Optional YUV and enhancement listeners are notified before the main listener receives the colour
 * buffer. All the state it reads and writes lives on the adapter.
 */
package ai.dordevik.anurasdk.output.camera2;

import ai.dordevik.anurasdk.camera.CameraAdapterEnhancement;
import ai.dordevik.anurasdk.camera.CameraAdapterListener;
import ai.dordevik.anurasdk.camera.OnYuvAvailableListener;
import ai.dordevik.anurasdk.core.VideoFormat;
import ai.dordevik.anurasdk.utils.AnuLogUtil;
import ai.dordevik.anurasdk.utils.AnuraYUVUtil;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.media.ImageReader;
import android.view.WindowManager;

import java.nio.ByteBuffer;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
    public final Camera2Adapter camera;
    public final VideoFormat videoFormat;

    public ImageAvailableHandler(Camera2Adapter camera2Adapter, VideoFormat videoFormat) {
        this.camera = camera2Adapter;
        this.videoFormat = videoFormat;
    }

    @Override
    public final void onImageAvailable(ImageReader imageReader) {
        VideoFormat videoFormat = this.videoFormat;
        Camera2Adapter camera2Adapter = this.camera;
        String str = "d";
        try {
            // acquireLatestImage drops older queued images and returns null when none is ready. An
            // IllegalStateException, for example when the reader already has its maximum number of
            // images acquired, is logged and treated like no image.
            camera2Adapter.currentImage = imageReader.acquireLatestImage();
        } catch (IllegalStateException illegalStateException) {
            AnuLogUtil.e(str, "Error Acquiring latest image.", illegalStateException);
            camera2Adapter.currentImage = null;
        }
        if (camera2Adapter.currentImage != null) {
            // exposureLockTimestamp is used here as a count of frames received.
            // lastExposureTimestamp holds the first frame's timestamp once set, and a negative
            // value means it is not set yet.
            camera2Adapter.exposureLockTimestamp++;
            long timestamp = camera2Adapter.currentImage.getTimestamp();
            long firstTimestamp = camera2Adapter.lastExposureTimestamp;
            if (firstTimestamp < 0) {
                camera2Adapter.lastExposureTimestamp = timestamp;
            }
            CameraAdapterListener cameraAdapterListener = camera2Adapter.cameraAdapterListener;
            if (cameraAdapterListener != null) {
                long startTimestamp = camera2Adapter.lastExposureTimestamp;
                if (startTimestamp != timestamp) {
                    // Gives the average rate since the first frame: frames after the first,
                    // divided by elapsed nanoseconds, times 1e9. With 31 frames and the newest
                    // 1,000,000,000 ns after the first, this is 30 * 1e9 / 1e9 = 30 fps. It is
                    // skipped while the timestamp equals the start, which avoids dividing by zero.
                    cameraAdapterListener.onFrameRateEvent(((((float) (camera2Adapter.exposureLockTimestamp - 1)) * 1.0E9f) / ((float) (timestamp - startTimestamp))));
                }
                System.currentTimeMillis();
                // An explicit flip setting overrides the default taken from the camera facing
                boolean mirror = camera2Adapter.flip != -1 ? camera2Adapter.flip == 1 : camera2Adapter.cameraFacing == 0;
                int width;
                int height;
                CameraAdapterEnhancement cameraAdapterEnhancement;
                int intValue;
                // A non-negative adapter rotation is used as a fixed override. Otherwise the
                // rotation is derived once and cached in lastFrameCount, which stays negative
                // until then.
                if (camera2Adapter.rotation < 0) {
                    if (camera2Adapter.lastFrameCount < 0) {
                        // Combine display rotation and sensor orientation into the frame rotation
                        int rotation = (((WindowManager) camera2Adapter.appContext.getSystemService("window")).getDefaultDisplay().getRotation());
                        // Surface rotation constants 0 to 3 map to 0, 90, 180 and 270 degrees.
                        int displayRotation = 0;
                        if (rotation != 0) {
                            if (rotation == 1) {
                                displayRotation = 90;
                            } else if (rotation == 2) {
                                displayRotation = 180;
                            } else if (rotation == 3) {
                                displayRotation = 270;
                            } else {
                                displayRotation = 0;
                            }
                        }
                        int sensorOrientation = 0;
                        // If the characteristics cannot be read, the sensor orientation stays 0
                        // and only the display rotation counts.
                        try {
                            sensorOrientation = ((Integer) camera2Adapter.cameraManager.getCameraCharacteristics(camera2Adapter.cameraId)
                                    .get(CameraCharacteristics.SENSOR_ORIENTATION)).intValue();
                        } catch (CameraAccessException cameraAccessException) {
                            AnuLogUtil.e("d", cameraAccessException);
                        }
                        // Example with sensor 270 and display 90: facing 0 gives (360 - (360 %
                        // 360)) % 360 = 0, and any other facing gives (270 - 90 + 360) % 360 =
                        // 180.
                        intValue = camera2Adapter.cameraFacing == 0 ? (360 - ((sensorOrientation + displayRotation) % 360)) % 360 : ((sensorOrientation - displayRotation) + 360) % 360;
                        camera2Adapter.lastFrameCount = intValue;
                    }
                    intValue = camera2Adapter.lastFrameCount;
                } else {
                    intValue = camera2Adapter.rotation;
                }
                width = camera2Adapter.currentImage.getWidth();
                height = camera2Adapter.currentImage.getHeight();
                // For quarter turns the output is transposed, so a 640x480 image yields width 480
                // and height 640.
                if (intValue == 90 || intValue == 270) {
                    width = camera2Adapter.currentImage.getHeight();
                    height = camera2Adapter.currentImage.getWidth();
                }
                // The buffer is allocated once at 4 bytes per pixel and reused for every later
                // frame, so its size is fixed by the first frame, for example 480*640*4 =
                // 1,228,800 bytes. A listener that keeps the buffer sees it overwritten by the
                // next frame.
                if (camera2Adapter.yuvBuffer == null) {
                    camera2Adapter.yuvBuffer = ByteBuffer.allocate((width * height) * 4);
                }
                byte[] preHandleYUV420 = camera2Adapter.yuvUtil.preHandleYUV420(camera2Adapter.currentImage, mirror, intValue);
                // The converter depends on both formats. BGRA with a YUV source, or non-BGRA with
                // a non-YUV source, uses yuv420ToBGRA, and the other two pairs use yuv420ToRGBA.
                if (videoFormat.getColorFormat() == VideoFormat.ColorFormat.BGRA) {
                    if (videoFormat.getSrcYUVFormat() == VideoFormat.YUVFormat.YUV) {
                        AnuraYUVUtil.yuv420ToBGRA(preHandleYUV420, camera2Adapter.yuvBuffer.array(), width, height, false, 0);
                    } else {
                        AnuraYUVUtil.yuv420ToRGBA(preHandleYUV420, camera2Adapter.yuvBuffer.array(), width, height, false, 0);
                    }
                } else if (videoFormat.getSrcYUVFormat() == VideoFormat.YUVFormat.YUV) {
                    AnuraYUVUtil.yuv420ToRGBA(preHandleYUV420, camera2Adapter.yuvBuffer.array(), width, height, false, 0);
                } else {
                    AnuraYUVUtil.yuv420ToBGRA(preHandleYUV420, camera2Adapter.yuvBuffer.array(), width, height, false, 0);
                }
                // The optional listeners get the rotated YUV bytes and the final width and height
                // before the main listener gets the converted buffer.
                OnYuvAvailableListener onYuvAvailableListener = camera2Adapter.yuvListener;
                if (onYuvAvailableListener != null) {
                    onYuvAvailableListener.onYuvAvailable(preHandleYUV420, width, height, camera2Adapter.currentImage.getTimestamp());
                }
                cameraAdapterEnhancement = camera2Adapter.enhancementInterface;
                if (cameraAdapterEnhancement != null) {
                    cameraAdapterEnhancement.onYuvAvailable(preHandleYUV420, width, height, camera2Adapter.currentImage.getTimestamp());
                }
                // This is reached only when cameraAdapterListener was non-null in the check above.
                camera2Adapter.cameraAdapterListener.onVideoFrameCaptured(camera2Adapter.yuvBuffer, width, height, camera2Adapter.currentImage.getTimestamp());
            } else {
                // With no listener the image is closed at once, which returns it to the reader.
                camera2Adapter.currentImage.close();
            }
        }
    }
}
