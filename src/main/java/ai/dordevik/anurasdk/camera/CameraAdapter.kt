package ai.dordevik.anurasdk.camera

import ai.dordevik.anurasdk.config.CameraConfiguration
import ai.dordevik.anurasdk.core.Core
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.output.calibration.MaxQiCalibration
import ai.dordevik.anurasdk.output.calibration.StubCameraAdapter
import ai.dordevik.anurasdk.output.camera2.Camera2Adapter

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.RggbChannelVector
import android.media.Image
import android.os.Handler
import android.util.Range
import android.view.Surface

import androidx.annotation.RequiresApi

@Suppress("TooManyFunctions")
public interface CameraAdapter {

    public fun getISORange(): Range<Int>?

    /**
     * RggbChannelVector holds red, greenEven, greenOdd and blue, the same order
     * setColorCorrectionGains takes its arguments in.
     */
    public fun getRGBGains(): RggbChannelVector?

    /**
     * This is read-only here. It changes only through setISOAndExposureDuration, which sets ISO
     * together with it.
     */
    public fun getExposureDuration(): Long

    public fun getISO(): Int

    /**
     * This is nullable, so callers must check for null before reading the image.
     */
    public fun getCurrentImage(): Image?

    /**
     * The camera adapter configuration.
     *
     * @return [CameraConfiguration]
     */
    public fun getConfiguration(): CameraConfiguration

    /**
     * Opens the camera.
     *
     * @param videoFormat [VideoFormat]
     * @param listener [CameraAdapterListener]
     * @return [AnuraError]
     */
    public fun open(videoFormat: VideoFormat, listener: CameraAdapterListener?): AnuraError

    /**
     * Starts the camera capture loop.
     *
     * @return [AnuraError]
     */
    public fun start(): AnuraError

    /**
     * Stops the camera capture loop.
     *
     * @return [AnuraError]
     */
    public fun stop(): AnuraError

    /**
     * Closes the camera.
     *
     * @return [AnuraError]
     */
    public fun close(): AnuraError

    /**
     * Sets the manual ISO and exposure duration.
     *
     * @param iso the ISO value.
     * @param exposureDuration the exposure duration time.
     * @return [AnuraError]
     */
    public fun setISOAndExposureDuration(iso: Int, exposureDuration: Long): AnuraError

    /**
     * Resets the manual ISO and exposure duration.
     *
     * @return [AnuraError]
     */
    public fun resetISOAndExposureDuration(): AnuraError

    /**
     * Gets the supported white balance modes.
     *
     * @return the available white balance mode keys.
     */
    public fun getSupportedWhiteBalanceModes(): List<String>?

    /**
     * Sets white balance mode.
     *
     * @param whiteBalanceModeKey the white balance mode key.
     */
    public fun setWhiteBalanceMode(whiteBalanceModeKey: String?)

    /**
     * Sets the auto-exposure (AE) mode compensation.
     *
     * @param aeModeCompensation the AE compensation.
     * @return [AnuraError]
     */
    public fun setAECompensation(aeModeCompensation: Int): AnuraError

    /**
     * Gets the auto-exposure (AE) mode compensation.
     *
     * @return the AE compensation value.
     */
    public fun getAECompensation(): Int

    /**
     * Sets the enhancement interface.
     *
     * @param enhancement [CameraAdapterEnhancement]
     */
    @Deprecated("Deprecated in v2.4.0", level = DeprecationLevel.WARNING)
    public fun setEnhancementInterface(enhancement: CameraAdapterEnhancement)

    /**
     * Adjusts the camera rotation setting.
     *
     * @param rotate the rotation.
     */
    public fun adjustCameraRotate(rotate: Int)

    /**
     * Adjusts the camera flip setting.
     *
     * For example, `CameraAdapter.ADJUST_CAMERA_FLIP_AUTO` means the frames will be automatically
     * flipped.
     *
     * @param flip the flip.
     */
    public fun adjustCameraFlip(flip: Int)

    /**
     * Sets YUV is available listener.
     *
     * @param onYuvAvailableListener the YUV listener.
     */
    @Deprecated("Deprecated in v2.4.0", level = DeprecationLevel.WARNING)
    public fun setOnYuvAvailableListener(onYuvAvailableListener: OnYuvAvailableListener?)

    /**
     * The result type follows the key's type parameter, so no cast is needed, but callers must
     * handle a null result.
     */
    public fun getCaptureRequestValue(key: CaptureRequest.Key<*>): Any?

    public fun setColorCorrectionGains(red: Float, greenEven: Float, greenOdd: Float, blue: Float): AnuraError

    /**
     * Each lock call takes true to lock and false to release, and its outcome comes back as an
     * AnuraError.
     */
    public fun lockExposure(lock: Boolean): AnuraError

    public fun lockWhiteBalance(lock: Boolean): AnuraError

    public fun lockFocus(lock: Boolean): AnuraError

    public fun getCameraFacing(): Int

    public companion object {

        /**
         * Flip codes for adjustCameraFlip are -1 for auto, 1 for flip and 0 for no flip. Auto is
         * negative, so it cannot collide with either fixed setting.
         */
        public const val ADJUST_CAMERA_FLIP_AUTO: Int = -1

        public const val ADJUST_CAMERA_FLIP_FLIP: Int = 1

        public const val ADJUST_CAMERA_FLIP_NO_FLIP: Int = 0

        /**
         * Lifecycle states are plain Int codes from 0 to 5, each distinct, so compare against
         * these constants rather than literal numbers.
         */
        public const val IDLE_STATE: Int = 0

        public const val OPENED_STATE: Int = 1

        public const val PREVIEWING_STATE: Int = 2

        public const val PREVIEWING_STOPPED: Int = 3

        public const val CLOSED_STATE: Int = 4

        public const val ERROR_STATE: Int = 5

        /**
         * A mock camera adapter
         * @param configuration the camera adapter configuration [CameraConfiguration]
         * @return a fake camera adapter
         */
        @JvmStatic
        public fun createMockCameraAdapter(configuration: CameraConfiguration): CameraAdapter =
            StubCameraAdapter(configuration)

        /**
         * An Android Camera2 adapter
         * @param core the SDK core references
         * @param surface the preview surface (null no preview)
         * @return an Android Camera2 adapter
         */
        @JvmStatic
        @RequiresApi(21)
        public fun createAndroidCamera2Adapter(
            core: Core,
            surface: Surface?,
        ): CameraAdapter = Camera2Adapter(null, core, surface, null)

        /**
         * Unlike the other two Camera2 factories, this one takes a CameraConfiguration instead of
         * a camera id and passes no Handler argument.
         */
        @JvmStatic
        @RequiresApi(21)
        public fun createAndroidCamera2Adapter(
            configuration: CameraConfiguration,
            core: Core,
            surface: Surface?,
        ): CameraAdapter = Camera2Adapter(configuration, core, surface)

        /**
         * An Android Camera2 adapter
         *
         * @param cameraId the cameraID for the desired camera
         * @param core the SDK core references
         * @param surface the preview surface (null no preview)
         * @param handler the provided camera handler for camera events
         * @return an Android Camera2 adapter
         */
        @JvmStatic
        @RequiresApi(21)
        public fun createAndroidCamera2Adapter(
            cameraId: String?,
            core: Core,
            surface: Surface?,
            handler: Handler?,
        ): CameraAdapter = Camera2Adapter(
            cameraId,
            core,
            surface,
            handler,
        )

        /**
         * A MaxQI Camera2 calibration
         * @return an Android Camera2 MaxQI calibration
         */
        @JvmStatic
        public fun createMaxQICalibration(): CameraCalibration =
            MaxQiCalibration(
                128,
                Range.create(100, 1500),
                30_004_000L,
                15,
                120F,
                0.02F,
            )

        /**
         * A MaxQI Camera2 calibration
         * @param roi21Channels the ROI 21 channels
         * @param isoRange the ISO range
         * @param exposureDuration the default exposure duration
         * @param requiredSuccessCount the required success count
         * @param redOverExposureThreshold the red exposure threshold
         * @param resetThreshold the reset threshold
         * @return an Android Camera2 MaxQI calibration
         */
        @Suppress("LongParameterList")
        @JvmStatic
        public fun createMaxQICalibration(
            roi21Channels: Int,
            isoRange: Range<Int>,
            exposureDuration: Long,
            requiredSuccessCount: Int,
            redOverExposureThreshold: Float,
            resetThreshold: Float,
        ): CameraCalibration = MaxQiCalibration(
            roi21Channels,
            isoRange,
            exposureDuration,
            requiredSuccessCount,
            redOverExposureThreshold,
            resetThreshold,
        )
    }
}
