/*
 * Drives one Android camera2 device through open, start, stop and close, and tunes exposure, ISO,
 * AE compensation, white balance and color gains through one shared CaptureRequest.Builder. open
 * picks a camera and clamps its hardware ISO and exposure ranges to the configured limits. It then
 * picks an fps range, creates a YUV_420_888 ImageReader, opens the device on a private
 * HandlerThread and blocks until setState reports state 1. start builds a preview request for the
 * optional preview surface plus the reader, creates a session and blocks for state 2. Each tuning
 * call edits the builder and reissues it as the repeating request, so settings accumulate until
 * the next start replaces the builder.
 */
package ai.dordevik.anurasdk.output.camera2

import ai.dordevik.anurasdk.camera.CameraAdapter
import ai.dordevik.anurasdk.camera.CameraAdapterEnhancement
import ai.dordevik.anurasdk.camera.CameraAdapterListener
import ai.dordevik.anurasdk.camera.OnYuvAvailableListener
import ai.dordevik.anurasdk.config.CameraConfiguration
import ai.dordevik.anurasdk.core.Core
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.error.AnuraError
import ai.dordevik.anurasdk.output.calibration.CameraInfos
import ai.dordevik.anurasdk.output.sync.ActionBundle
import ai.dordevik.anurasdk.utils.AnuLogUtil
import ai.dordevik.anurasdk.utils.AnuraYUVUtil

import android.content.Context
import android.graphics.ImageFormat
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.RggbChannelVector
import android.media.Image
import android.media.ImageReader
import android.os.Handler
import android.os.HandlerThread
import android.util.Range
import android.view.Surface

import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import kotlin.math.max
import kotlin.math.min

/**
 * Not thread-confined: public calls run on the caller's thread, device and session callbacks
 * arrive on backgroundHandler, and image callbacks arrive on workerHandler. The volatile state
 * field and stateHolder carry progress between those threads.
 */
class Camera2Adapter : CameraAdapter {
    @JvmField
    var backgroundThread: HandlerThread? = null
    @JvmField
    var backgroundHandler: Handler? = null
    @JvmField
    var cameraAdapterListener: CameraAdapterListener? = null
    @JvmField
    var cameraManager: CameraManager? = null
    /**
     * May be null on entry to openInternal, which then selects by cameraFacing instead. It is
     * always overwritten with the id actually chosen.
     */
    @JvmField
    var cameraId: String? = null
    @JvmField
    var cameraInfos: CameraInfos? = null
    @JvmField
    var cameraDevice: CameraDevice? = null
    @JvmField
    var imageReader: ImageReader? = null

    @JvmField
    var videoFormat: VideoFormat? = null
    @JvmField
    var captureRequestBuilder: CaptureRequest.Builder? = null
    @JvmField
    var captureSession: CameraCaptureSession? = null
    @JvmField
    var cameraCharacteristics: CameraCharacteristics? = null

    @JvmField
    var yuvUtil: AnuraYUVUtil? = null
    @JvmField
    var exposureTimeRange: Range<Long>? = null
    @JvmField
    var isoRange: Range<Int>? = null
    @JvmField
    var fpsPicker: FpsRangePicker? = null
    @JvmField
    var targetFpsRange: Range<Int>? = null
    @JvmField
    var aeCompensationRange: Range<Int>? = null
    /**
     * Taken from INFO_SUPPORTED_HARDWARE_LEVEL of the matched camera; it is only logged here.
     */
    @JvmField
    var hardwareLevel = 0
    @Volatile
    @JvmField
    var state = 0

    /**
     * Together with iso, frameDuration and aeCompensation, -1 means not yet known. Both
     * constructors reset them to -1, and the tuning setters refuse to act while the relevant one
     * is still -1.
     */
    @JvmField
    var exposureDuration: Long = -1
    @JvmField
    var iso = -1
    @JvmField
    var frameDuration: Long = -1
    @JvmField
    var aeCompensation = -1
    /**
     * Unity gains on every channel. resetISOAndExposureDuration assigns defaultRgbGains to this
     * field by reference, and getRGBGains returns this field.
     */
    @JvmField
    var rgbGains: RggbChannelVector = RggbChannelVector(1f, 1f, 1f, 1f)
    @JvmField
    var defaultRgbGains: RggbChannelVector = RggbChannelVector(1f, 1f, 1f, 1f)
    /**
     * Read only by setColorCorrectionGains, which fails while this stays false.
     */
    @JvmField
    var rgbGainsSupported = false

    @JvmField
    var exposureLockTimestamp: Long = 0
    @JvmField
    var lastExposureTimestamp: Long = -1
    /**
     * Reset to -1 by close so that the next session starts with no frame count.
     */
    @JvmField
    var lastFrameCount = -1

    /**
     * rotation, flip and exposureCompensationSteps keep these placeholder defaults under the first
     * constructor. The second constructor loads them from configuration, and
     * adjustCameraFlip/adjustCameraRotate overwrite the first two.
     */
    @JvmField
    var rotation = -1
    @JvmField
    var flip = -1
    @JvmField
    var exposureCompensationSteps = -1000

    @JvmField
    var yuvBuffer: ByteBuffer? = null
    /**
     * Passed to openCamera in openInternal; its device callbacks run on backgroundHandler.
     */
    @JvmField
    val cameraStateCallback = CameraStateCallback(this)
    /**
     * Attached to every setRepeatingRequest this class issues.
     */
    @JvmField
    val captureCallback: CaptureResultCallback = CaptureResultCallback(this)

    @JvmField
    val configuration: CameraConfiguration
    @JvmField
    var core: Core? //<-Core可能会被销毁，使用需要判空
    @JvmField
    val appContext: Context
    /**
     * Receives ImageReader callbacks, separate from backgroundHandler. close clears its whole
     * queue, which also drops any pending messages other code posted there.
     */
    @JvmField
    val workerHandler: Handler
    @JvmField
    val stateHolder: ActionBundle
    /**
     * Optional on-screen target. When null, the session feeds only the ImageReader.
     */
    @JvmField
    val previewSurface: Surface?
    @JvmField
    var yuvListener: OnYuvAvailableListener? = null//帧数据处理器
    @JvmField
    var cameraFacing = 0
    @JvmField
    var enhancementInterface: CameraAdapterEnhancement? = null //强化处理器
    @JvmField
    var currentImage: Image? = null

    /**
     * Wraps a non-null cameraId into a one-key JSON config; for "1" the text is
     * {"CameraAdapter":{"CAMERA_ID":"1"}}. A null id passes a null config. Uses the given handler
     * as the image worker, falling back to core.cameraWorker. Unlike the other constructor, it
     * leaves flip, rotation and exposureCompensationSteps at their defaults.
     */
    constructor(
        cameraId: String?,
        core: Core,
        previewSurface: Surface?,
        handler: Handler?
    ) {
        var conf: String? = null
        if (cameraId != null) {
            conf =
                "{\n" +
                        "   \"CameraAdapter\": {\n" +
                        "    \"CAMERA_ID\": \"" + cameraId + "\"\n" +
                        "    } \n" +
                        "} \n"
        }
        configuration = CameraConfiguration(core.context, conf)
        this.core = core
        appContext = core.context
        workerHandler = handler ?: core.cameraWorker
        stateHolder = ActionBundle()
        this.previewSurface = previewSurface
        // Read back from the configuration rather than taken from the argument, so a null argument
        // yields whatever the configuration supplies.
        this.cameraId = configuration.getRuntimeParameterString(CameraConfiguration.RuntimeKey.CAMERA_ID)
        state = 0
        exposureDuration = -1
        iso = -1
        frameDuration = -1
        aeCompensation = -1
    }

    /**
     * Uses the given configuration as is, always uses core.cameraWorker for image callbacks, and
     * also loads flip, rotation and AE compensation steps.
     */
    constructor(configuration: CameraConfiguration, core: Core, previewSurface: Surface?) {
        this.configuration = configuration
        this.core = core
        appContext = core.context
        workerHandler = core.cameraWorker
        stateHolder = ActionBundle()
        this.previewSurface = previewSurface
        cameraId = configuration.getRuntimeParameterString(CameraConfiguration.RuntimeKey.CAMERA_ID)
        flip = configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.CAMERA_FLIP)
        rotation = configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.CAMERA_ROTATION)
        exposureCompensationSteps = configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.AE_EXPOSURE_COMPENSATION_STEPS)
        state = 0
        exposureDuration = -1
        iso = -1
        frameDuration = -1
        aeCompensation = -1
    }

    /**
     * Writes state and stateHolder.currentState before taking the lock, so a woken waiter sees the
     * new value. The listener is called outside the lock on whatever thread invoked setState.
     */
    fun setState(newState: Int) {
        state = newState
        stateHolder.currentState = newState
        // Wake up whoever is waiting for this state
        synchronized(stateHolder.lock) {
            if (stateHolder.expectedState == newState) {
                (stateHolder.lock as java.lang.Object).notifyAll()
            }
        }
        // The listener becomes null after close, so late state changes are not reported.
        if (cameraAdapterListener != null) {
            cameraAdapterListener!!.onStateChange(newState)
        }
    }

    override fun adjustCameraFlip(flipF: Int) {
        flip = flipF
    }

    override fun adjustCameraRotate(rotationF: Int) {
        rotation = rotationF
    }

    /**
     * Chooses preferredMode if the characteristic lists it, otherwise the first listed mode,
     * otherwise leaves the request untouched. For example, if only AE OFF is listed and AE ON is
     * preferred, OFF is written. Requires both cameraCharacteristics (set by open) and
     * captureRequestBuilder (set by start).
     */
    fun setIfAvailable(
        characteristicsKey: CameraCharacteristics.Key<IntArray>,
        requestKey: CaptureRequest.Key<Int>,
        preferredMode: Int
    ) {
        AnuLogUtil.d(TAG, "setIfAvailable: key:" + characteristicsKey.name + " | preferredMode: " + preferredMode)
        val availableModes = cameraCharacteristics!!.get(characteristicsKey)
        // Fall back to the first available mode when the preferred one is not supported
        val mode = if (availableModes != null && availableModes.contains(preferredMode)) {
            preferredMode
        } else if (availableModes != null && availableModes.isNotEmpty()) {
            availableModes[0]
        } else {
            -1
        }
        AnuLogUtil.d(TAG, "setIfAvailable: key:" + characteristicsKey.name + " | preferredMode: " + preferredMode)
        if (mode != -1) {
            AnuLogUtil.d(TAG, "setIfAvailable: key:" + characteristicsKey.name + " | preferredMode: " + preferredMode)
            captureRequestBuilder!!.set(requestKey, mode)
            return
        }
        AnuLogUtil.w(TAG, "key:" + characteristicsKey.name + " not support! | preferredMode: " + preferredMode)
    }

    /**
     * Queries the characteristics again through cameraInfos.cameraManager on every call and writes
     * the value only if the key appears in availableCaptureRequestKeys. If access fails, the list
     * is empty and the key is skipped with a warning. Callers still reissue the request and report
     * OK when a key was skipped.
     */
    fun <T> setCaptureRequestIfSupported(key: CaptureRequest.Key<T>, value: T) {
        val infos = cameraInfos!!
        val availableCaptureRequestKeys: List<CaptureRequest.Key<*>> = try {
            infos.cameraManager.getCameraCharacteristics(cameraId).availableCaptureRequestKeys
        } catch (e: CameraAccessException) {
            AnuLogUtil.e("a", e)
            emptyList()
        }
        if (availableCaptureRequestKeys.contains(key)) {
            AnuLogUtil.d(TAG, "checkAndSetCaptureRequest: key:" + key.name + "value: " + value.toString())
            try {
                captureRequestBuilder!!.set(key, value)
            } catch (e: Exception) {
                e.printStackTrace()
                AnuLogUtil.w(
                    TAG,
                    "checkAndSetCaptureRequest exception! Key:" + key.name + ", exception:" + e.message
                )
            }
            return
        }
        AnuLogUtil.w(TAG, "fail to set key:" + key.name + "value: " + value.toString())
    }

    /**
     * Teardown order matters. The device is closed and the code waits for state 4 before the
     * background thread is quit, because device callbacks are delivered on that thread. The reader
     * goes next, then core, the listener and queued worker messages. It returns ERROR only if the
     * state is already 4.
     */
    override fun close(): AnuraError {
        if (state == 4) {
            AnuLogUtil.e(TAG, "Camera " + cameraId + " is already closed.")
            return AnuraError.Core.ERROR
        }
        if (yuvUtil != null) {
            yuvUtil!!.close()
        }

        AnuLogUtil.d(TAG, "Camera: " + cameraId + " is closing...")
        if (cameraDevice != null) {
            cameraDevice!!.close()
            // Blocks the caller until some thread calls setState(4).
            stateHolder.waitForState(4)
            cameraDevice = null
        }

        try {
            if (backgroundThread != null) {
                // quitSafely lets messages already queued run, then join waits for the thread to
                // finish.
                backgroundThread!!.quitSafely()
                backgroundThread!!.join()
                backgroundThread = null
            }
            backgroundHandler?.removeCallbacksAndMessages(null)
            backgroundHandler = null
        } catch (e: Exception) {
            AnuLogUtil.e(
                TAG,
                "Thread: " + backgroundThread!!.name + "on error: " + e.message,
                e
            )
        }
        AnuLogUtil.d(TAG, "Camera : " + cameraId + " is closed with its thread shutdown")

        if (imageReader != null) {
            // The listener is removed before the reader is closed so that no image callback
            // reaches workerHandler for a closed reader.
            imageReader!!.setOnImageAvailableListener(null, null)
            imageReader!!.close()
            imageReader = null
        }
        lastFrameCount = -1
        yuvBuffer = null

        core = null
        cameraAdapterListener = null
        workerHandler.removeCallbacksAndMessages(null)
        return AnuraError.Core.OK
    }

    override fun getAECompensation(): Int {
        return aeCompensation
    }

    override fun getCameraFacing(): Int {
        return cameraFacing
    }

    /**
     * Returns null before the first start, because the builder is created in
     * startCameraPreviewSession. A null value for a key the builder lacks is only logged.
     */
    override fun getCaptureRequestValue(key: CaptureRequest.Key<*>): Any? {
        if (captureRequestBuilder == null) {
            AnuLogUtil.e(TAG, "Preview request builder is null, cannot get value for key: " + key.name)
            return null
        }
        val value = captureRequestBuilder!![key]
        if (value == null) {
            AnuLogUtil.w(TAG, "Capture request value for key: " + key.name + " is null")
        }
        return value
    }

    override fun getConfiguration(): CameraConfiguration {
        return configuration
    }

    override fun getCurrentImage(): Image? {
        return currentImage
    }

    override fun getExposureDuration(): Long {
        return exposureDuration
    }

    override fun getISO(): Int {
        return iso
    }

    override fun getISORange(): Range<Int>? {
        return isoRange
    }

    override fun getRGBGains(): RggbChannelVector? {
        return rgbGains
    }

    /**
     * Maps each advertised AWB mode to the same strings setWhiteBalanceMode accepts, so its output
     * can be fed back in. Unmapped modes are logged and dropped. It dereferences
     * cameraCharacteristics with !!, so it needs a prior open; it returns null when the
     * characteristic is absent.
     */
    override fun getSupportedWhiteBalanceModes(): List<String>? {
        val modes = cameraCharacteristics!![CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES]
        if (modes == null) {
            return null
        }
        val supportedAwbs: MutableList<String> = ArrayList<String>()
        for (mode in modes) {
            val s: String
            when (mode) {
                CaptureRequest.CONTROL_AWB_MODE_OFF -> s = "manual"
                CaptureRequest.CONTROL_AWB_MODE_AUTO -> s = "auto"
                CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT -> s = "incandescent"
                CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT -> s = "fluorescent"
                CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT -> s = "warm-fluorescent"
                CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT -> s = "daylight"
                CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT -> s = "cloudy-daylight"
                CaptureRequest.CONTROL_AWB_MODE_TWILIGHT -> s = "twilight"
                CaptureRequest.CONTROL_AWB_MODE_SHADE -> s = "shade"
                else -> {
                    s = ""
                    AnuLogUtil.w(TAG, "unknown white balance: $mode")
                }
            }
            if (s.isNotEmpty()) {
                supportedAwbs.add(s)
            }
        }
        return supportedAwbs
    }

    /**
     * Allowed only in state 2. The lock flag stays in the builder, so later repeating requests
     * from other setters keep it.
     */
    override fun lockExposure(lock: Boolean): AnuraError {
        if (state != 2) {
            AnuLogUtil.e(
                TAG,
                "Can not " + (if (lock) "lock" else "unlock") + " exposure in wrong state: " + state
            )
            return AnuraError.Core.ERROR
        }
        setCaptureRequestIfSupported(CaptureRequest.CONTROL_AE_LOCK, lock)
        try {
            captureSession!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            AnuLogUtil.e(
                TAG,
                "Can not " + (if (lock) "lock" else "unlock") + " exposure: " + e.message,
                e
            )
            return AnuraError.Core.ERROR
        }
        return AnuraError.Core.OK
    }

    /**
     * Focus is not touched; the call reports OK for any argument.
     */
    override fun lockFocus(lock: Boolean): AnuraError {
        return AnuraError.Core.OK
    }

    /**
     * Same flow as lockExposure but for the AWB lock; the flag persists in the builder across
     * later requests.
     */
    override fun lockWhiteBalance(lock: Boolean): AnuraError {
        if (state != 2) {
            AnuLogUtil.e(
                TAG,
                "Can not " + (if (lock) "lock" else "unlock") + " white balance in wrong state: " + state
            )
            return AnuraError.Core.ERROR
        }
        setCaptureRequestIfSupported(CaptureRequest.CONTROL_AWB_LOCK, lock)
        try {
            captureSession!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            AnuLogUtil.e(
                TAG,
                "Can not " + (if (lock) "lock" else "unlock") + " white balance: " + e.message,
                e
            )
            return AnuraError.Core.ERROR
        }
        return AnuraError.Core.OK
    }

    /**
     * Accepts state 0 (fresh) or 4 (closed), so an adapter can be reopened after close. Each open
     * creates a new AnuraYUVUtil, which close releases.
     */
    override fun open(videoFormat: VideoFormat, listener: CameraAdapterListener?): AnuraError {
        if (state != 0 && state != 4) {
            AnuLogUtil.e(TAG, "Camera " + cameraId + " is already opened")
            return AnuraError.Core.ERROR
        }

        this.videoFormat = videoFormat
        cameraAdapterListener = listener
        yuvUtil = AnuraYUVUtil()
        return openInternal(videoFormat)
    }

    /**
     * Picks the camera, derives the ISO, exposure, compensation and fps ranges, creates the reader
     * and opens the device. Returns OK once state 1 arrives, WARNING if waiting fails,
     * CAMERA_NOT_SUPPORTED without an fps range, and ERROR for other failures.
     */
    private fun openInternal(videoFormat: VideoFormat): AnuraError {
        AnuLogUtil.d(TAG, "openInternal")
        backgroundThread = HandlerThread("CameraBackground")
        backgroundThread!!.start()
        backgroundHandler = Handler(backgroundThread!!.looper)
        // cameraInfos must be set here because setCaptureRequestIfSupported reaches the
        // CameraManager through it.
        cameraInfos = CameraInfos(appContext)
        cameraInfos!!.cameraInfos

        cameraManager = appContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val devId = cameraId
        var changeCameraId: String? = null

        // With an explicit id, stops at the first case-insensitive match. Otherwise stops at the
        // first camera whose LENS_FACING equals cameraFacing, which starts at 0. If nothing
        // matches, the loop ends with the last scanned id and its characteristics selected and
        // hardwareLevel left unchanged. For example, ids ["0","1"] with devId "5" select "1".
        try {
            val idList = cameraManager!!.cameraIdList
            for (id in idList) {
                changeCameraId = id
                val characteristics = cameraManager!!.getCameraCharacteristics(changeCameraId)
                Objects.requireNonNull(characteristics)
                cameraCharacteristics = characteristics
                val deviceLevel = cameraCharacteristics!!
                    .get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)!!
                val cameraLenFacing = cameraCharacteristics!!
                    .get(CameraCharacteristics.LENS_FACING)!!
                if (devId != null) {
                    if (devId.equals(changeCameraId, ignoreCase = true)) {
                        hardwareLevel = deviceLevel
                        cameraFacing = cameraLenFacing
                        break
                    }
                } else {
                    if (cameraFacing == cameraLenFacing) {
                        hardwareLevel = deviceLevel
                        break
                    }
                }
            }
        } catch (e: CameraAccessException) {
            AnuLogUtil.e(TAG, e)
        } catch (e: NullPointerException) {
            AnuLogUtil.e(TAG, e)
        }
        cameraId = changeCameraId
        // Writes the chosen id back so that later readers of the configuration see the camera
        // actually used.
        configuration.setRuntimeParameter(CameraConfiguration.RuntimeKey.CAMERA_ID, changeCameraId)
        AnuLogUtil.d(
            TAG,
            "Best fit camera id is: $cameraId len facing: $cameraFacing device level: $hardwareLevel"
        )
        // An empty id list leaves both values null, so the partly created thread and handler are
        // released before failing.
        if (cameraId == null || cameraCharacteristics == null) {
            AnuLogUtil.e(TAG, "Failed to find camera!")
            releaseOpenResources()
            return AnuraError.Core.ERROR
        }

        // Set up the ISO, exposure, AE compensation and fps ranges of the selected camera
        val targetFps = videoFormat.frequency
        AnuLogUtil.d(TAG, "setupRanges: targetFps:$targetFps")

        /**ISO*/
        if (isoRange == null) {
            isoRange =
                cameraCharacteristics!!.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE)
            if (isoRange != null) {
                AnuLogUtil.d(
                    TAG,
                    "Hardware ISO max: " + isoRange!!.upper + " - min: " + isoRange!!.lower
                )
                isoRange = Range.create(
                    max(
                        isoRange!!.lower,
                        configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.MIN_ISO)
                    ), min(
                        isoRange!!.upper,
                        configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.MAX_ISO)
                    )
                )
                AnuLogUtil.d(
                    TAG,
                    "ISO max: " + isoRange!!.upper + " - min: " + isoRange!!.lower
                )
            }
        }

        /**Exposure*/
        if (exposureTimeRange == null) {
            exposureTimeRange =
                cameraCharacteristics!!.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE)
            if (exposureTimeRange != null) {
                AnuLogUtil.d(
                    TAG,
                    "Hardware Exposure max: " +
                            exposureTimeRange!!.upper + " - min: " + exposureTimeRange!!.lower
                )
                exposureTimeRange = Range.create(
                    max(
                        exposureTimeRange!!.lower,
                        configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.MIN_EXPOSURE_TIME)
                            .toLong()
                    ), min(
                        exposureTimeRange!!.upper,
                        configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.MAX_EXPOSURE_TIME)
                            .toLong()
                    )
                )
                AnuLogUtil.d(
                    TAG,
                    "Exposure max: " +
                            exposureTimeRange!!.upper + " - min: " + exposureTimeRange!!.lower
                )
            }
        }

        // Refreshed on every open, unlike the ranges above. The step is only logged, and it is
        // dereferenced with !! whenever a range exists.
        val compensationRange = cameraCharacteristics!!.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE)
        aeCompensationRange = compensationRange
        val compensationStepSize = cameraCharacteristics!!.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP)
        if (compensationRange != null) {
            AnuLogUtil.d(TAG,
                "Hardware AE compensation max: " + compensationRange.upper + " - min: " + compensationRange.lower + " with step: " + compensationStepSize!!.toFloat())
        }


        // Built once per adapter. CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES must be present, because
        // the !! here is not inside the try above. The picker receives every advertised range, the
        // configured minimum (default 25) and the target frequency, and its currentIndex selects
        // the range used.
        if (fpsPicker == null) {
            val supportedFpsRanges = cameraCharacteristics!!.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES)
            val minimumSupportedFps = configuration.getRuntimeParameterInt(CameraConfiguration.RuntimeKey.CAMERA_FRAME_RATE_MIN, 25)
            val fpsRangeList = ArrayList<FpsRange>()
            for (supportedFpsRange in supportedFpsRanges!!) {
                fpsRangeList.add(FpsRange(supportedFpsRange.lower, supportedFpsRange.upper))
            }

            fpsPicker = FpsRangePicker(fpsRangeList, minimumSupportedFps, targetFps) // pick an fps range according to configuration
            val fpsRangesText = Arrays.toString(fpsPicker!!.getFpsRanges())
            AnuLogUtil.d("FpsPicker", "getTargetFpsRange: fpsRangesList:$fpsRangesText")
            AnuLogUtil.d("FpsPicker", "getTargetFpsRange: indexOfFpsRangesListItemProvided:" + fpsPicker!!.currentIndex)
            // An empty range list leaves targetFpsRange null, which the check below turns into
            // CAMERA_NOT_SUPPORTED.
            val fpsRange: FpsRange? = if (fpsPicker!!.getFpsRanges().isEmpty()) null else fpsPicker!!.getFpsRanges()[fpsPicker!!.currentIndex]
            targetFpsRange = fpsRange?.let { Range.create(it.lower, it.upper) }
            AnuLogUtil.d(TAG, "setupRanges: targetFpsRange:" + targetFpsRange)
        }

        if (targetFpsRange == null) {
            AnuLogUtil.e(TAG, "Failed to find a valid fps range.")
            releaseOpenResources()
            return AnuraError.Core.CAMERA_NOT_SUPPORTED
        }

        // Matches videoFormat's size in YUV_420_888 and holds at most 2 images at a time. Its
        // listener runs on workerHandler, not on the camera thread.
        imageReader = ImageReader.newInstance(
            videoFormat.width,
            videoFormat.height,
            ImageFormat.YUV_420_888,
            2
        )
        imageReader?.setOnImageAvailableListener(
            ImageAvailableHandler(this, videoFormat),
            workerHandler
        )

        try {
            // Asynchronous; the result arrives through cameraStateCallback on backgroundHandler.
            // Failures thrown synchronously, including SecurityException when camera permission is
            // missing, release the thread and reader.
            cameraManager!!.openCamera(cameraId, cameraStateCallback, backgroundHandler)
        } catch (e: Exception) {
            AnuLogUtil.e(TAG, e.message.toString(), e)
            releaseOpenResources()
            return AnuraError.Core.ERROR
        }
        // When the wait fails, the resources are kept and WARNING is returned, leaving the caller
        // to decide whether to close.
        if (stateHolder.waitForState(1)) {
            return AnuraError.Core.OK
        } else AnuLogUtil.w(TAG, "The camera may not be opened!")
        return AnuraError.Core.WARNING
    }

    /**
     * Undoes only what openInternal allocated before opening the device. The thread is quit
     * without join, and cameraId and the characteristics are kept.
     */
    private fun releaseOpenResources() {
        imageReader?.setOnImageAvailableListener(null, null)
        imageReader?.close()
        imageReader = null
        backgroundThread?.quitSafely()
        backgroundThread = null
        backgroundHandler = null
    }

    /**
     * Restores automatic control, AWB and AE modes, each through setIfAvailable's fallback rules.
     * AE lock and color-correction values written by earlier setters stay in the builder.
     */
    override fun resetISOAndExposureDuration(): AnuraError {
        if (state != 2) {
            AnuLogUtil.e(TAG, "Can't set exposure and ISO in wrong state: $state")
            return AnuraError.Core.ERROR
        }
        // Assigns the shared default instance, so rgbGains and defaultRgbGains become the same
        // object.
        rgbGains = defaultRgbGains
        // Switch back to auto mode
        setIfAvailable(
            CameraCharacteristics.CONTROL_AVAILABLE_MODES,
            CaptureRequest.CONTROL_MODE,
            CaptureRequest.CONTROL_MODE_AUTO
        )
        setIfAvailable(
            CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES,
            CaptureRequest.CONTROL_AWB_MODE,
            CaptureRequest.CONTROL_AWB_MODE_AUTO
        )
        setIfAvailable(
            CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES,
            CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON
        )
        try {
            captureSession!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            AnuLogUtil.e(TAG, "Can not set exposure and ISO: " + e.message, e)
            return AnuraError.Core.ERROR
        }
        return AnuraError.Core.OK
    }

    /**
     * Refuses while this.aeCompensation is still -1, while the range is unknown, or when the range
     * is 0..0. The early return compares with the field, which this method does not update.
     */
    override fun setAECompensation(aeCompensation: Int): AnuraError {
        if (state != 2) {
            AnuLogUtil.e(TAG, "Can't set exposure duration in wrong state: $state")
            return AnuraError.Core.ERROR
        }
        if (this.aeCompensation == -1 || aeCompensationRange == null || aeCompensationRange!!.equals(Range(0,0))) {
            AnuLogUtil.e(TAG, "Hardware is not able to set AE compensation!")
            return AnuraError.Core.ERROR
        }
        if (aeCompensation == this.aeCompensation) {
            return AnuraError.Core.OK
        }

        // Must set to auto to be able to change it
        setIfAvailable(
            CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES,
            CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON
        )
        setCaptureRequestIfSupported(CaptureRequest.CONTROL_AE_LOCK, true)
        // Clamped into the hardware range: with range -12..12, a request of 20 becomes 12.
        val newAECompensation: Int = aeCompensationRange!!.clamp(aeCompensation)!!
        setCaptureRequestIfSupported(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, newAECompensation)
        try {
            captureSession!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            AnuLogUtil.e(TAG, "Can not set AE compensation: " + e.message, e)
            return AnuraError.Core.ERROR
        }
        return AnuraError.Core.OK
    }

    /**
     * Sequence: lock AE, turn AWB off, switch color correction to transform-matrix mode, then
     * write the gains. Each key is skipped if unsupported. The rgbGains field is not updated here.
     */
    override fun setColorCorrectionGains(
        red: Float,
        greenEven: Float,
        greenOdd: Float,
        blue: Float
    ): AnuraError {
        if (state != 2) {
            AnuLogUtil.e(TAG, "Can't set exposure duration in wrong state: $state")
            return AnuraError.Core.ERROR
        }
        if (!rgbGainsSupported) {
            AnuLogUtil.e(TAG, "Hardware is not able to set RGB gains!")
            return AnuraError.Core.ERROR
        }
        AnuLogUtil.d(
            TAG,
            " setColorCorrectionGains: red=$red, greenEven=$greenEven, greenOdd=$greenOdd, blue=$blue"
        )

        val newRgbGains = RggbChannelVector(red, greenEven, greenOdd, blue)
        setCaptureRequestIfSupported(CaptureRequest.CONTROL_AE_LOCK, true)
        setCaptureRequestIfSupported(
            CaptureRequest.CONTROL_AWB_MODE,
            CaptureRequest.CONTROL_AWB_MODE_OFF
        )
        // Must use 'transform' mode to use CaptureRequest.COLOR_CORRECTION_GAINS
        setCaptureRequestIfSupported(
            CaptureRequest.COLOR_CORRECTION_MODE,
            CaptureRequest.COLOR_CORRECTION_MODE_TRANSFORM_MATRIX
        )
        setCaptureRequestIfSupported(CaptureRequest.COLOR_CORRECTION_GAINS, newRgbGains)
        try {
            captureSession!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            AnuLogUtil.e(TAG, "Can not set color correction: " + e.message, e)
            return AnuraError.Core.ERROR
        }
        return AnuraError.Core.OK
    }

    override fun setEnhancementInterface(enhancementInterface: CameraAdapterEnhancement) {
        this.enhancementInterface = enhancementInterface
    }

    /**
     * The locals shadow the iso and exposureDuration fields, which are only read here. ISO is
     * clamped into isoRange and exposure into exposureTimeRange, both already intersected with the
     * configured limits.
     */
    override fun setISOAndExposureDuration(isoRequested: Int, exposureDurationRequested: Long): AnuraError {
        var iso = isoRequested
        var exposureDuration = exposureDurationRequested

        if (state != 2) {
            AnuLogUtil.e(TAG, "Can't set exposure duration in wrong state: $state")
            return AnuraError.Core.ERROR
        }
        if (this.iso == -1 || this.exposureDuration == -1L) {
            AnuLogUtil.e(TAG, "Hardware is not able to set ISO or exposure time!")
            return AnuraError.Core.ERROR
        }
        if (iso == this.iso && exposureDuration == this.exposureDuration) {
            return AnuraError.Core.OK
        }
        val isoRange: Range<Int>? = getISORange()
        if (isoRange != null) {
            if (iso < isoRange.lower) {
                iso = isoRange.lower
            } else if (iso > isoRange.upper) {
                iso = isoRange.upper
            }
        }

        val exposureDurationRange: Range<Long>? = exposureTimeRange
        if (exposureDurationRange != null) {
            if (exposureDuration < exposureDurationRange.lower) {
                exposureDuration = exposureDurationRange.lower
            } else if (exposureDuration > exposureDurationRange.upper) {
                exposureDuration = exposureDurationRange.upper
            }
        } else {
            AnuLogUtil.w(TAG, "Can't get device exposure duration range.")
        }
        // AE is locked and switched off before the sensor values are written, since camera2
        // applies manual sensitivity and exposure time only when AE mode is OFF.
        setCaptureRequestIfSupported(CaptureRequest.CONTROL_AE_LOCK, true)

        setIfAvailable(
            CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES,
            CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_OFF
        )

        AnuLogUtil.d(
            TAG,
            "setISOAndExposureDuration : newIso: $iso, newExposureDuration: $exposureDuration, capturedFrameDuration: $frameDuration"
        )
        // Written directly, bypassing the support check used for the other keys.
        captureRequestBuilder!![CaptureRequest.SENSOR_SENSITIVITY] = iso
        // A hard 200 ms cap applied after range clamping, so it wins even when the configured
        // maximum is larger: 300,000,000 ns becomes 200,000,000 ns.
        exposureDuration = min(exposureDuration, 200000000L)
        captureRequestBuilder!![CaptureRequest.SENSOR_EXPOSURE_TIME] = exposureDuration
        // With no known frame duration, one frame period in nanoseconds is derived by integer
        // division: frequency 30 gives 1000000000 / 30 = 33,333,333 ns.
        val capturedFrameDuration =
            if (frameDuration == -1L) 1000000000L / videoFormat!!.frequency else frameDuration
        captureRequestBuilder!![CaptureRequest.SENSOR_FRAME_DURATION] = capturedFrameDuration
        try {
            captureSession!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            AnuLogUtil.e(TAG, "Can not set ISO or exposure time: " + e.message, e)
            return AnuraError.Core.ERROR
        }
        return AnuraError.Core.OK
    }

    override fun setOnYuvAvailableListener(listener: OnYuvAvailableListener?) {
        yuvListener = listener
    }

    /**
     * No state check. An unknown or null name returns before anything changes, and a mode equal to
     * the one already in the builder skips the request. It needs the builder from start and a live
     * session, and failures are only logged.
     */
    override fun setWhiteBalanceMode(mode: String?) {
        AnuLogUtil.d(TAG, "try to setting white balance: $mode")
        val newMode = when (mode) {
            "manual" -> CaptureRequest.CONTROL_AWB_MODE_OFF
            "auto" -> CaptureRequest.CONTROL_AWB_MODE_AUTO
            "incandescent" -> CaptureRequest.CONTROL_AWB_MODE_INCANDESCENT
            "fluorescent" -> CaptureRequest.CONTROL_AWB_MODE_FLUORESCENT
            "warm-fluorescent" -> CaptureRequest.CONTROL_AWB_MODE_WARM_FLUORESCENT
            "daylight" -> CaptureRequest.CONTROL_AWB_MODE_DAYLIGHT
            "cloudy-daylight" -> CaptureRequest.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT
            "twilight" -> CaptureRequest.CONTROL_AWB_MODE_TWILIGHT
            "shade" -> CaptureRequest.CONTROL_AWB_MODE_SHADE
            else -> {
                AnuLogUtil.w(TAG, "unknown white balance: $mode")
                return
            }
        }
        if (captureRequestBuilder!![CaptureRequest.CONTROL_AWB_MODE] != null && captureRequestBuilder!![CaptureRequest.CONTROL_AWB_MODE] == newMode) {
            return
        }

        AnuLogUtil.d(TAG, "set white balance to newMode: $newMode")
        captureRequestBuilder!![CaptureRequest.CONTROL_AWB_MODE] = newMode
        try {
            captureSession!!.setRepeatingRequest(
                captureRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (e: Exception) {
            e.printStackTrace()
            AnuLogUtil.e(TAG, "Can not set white balance mode: $mode")
        }
    }

    /**
     * Only valid in state 1; blocks until the session reports state 2.
     */
    override fun start(): AnuraError {
        if (state != 1) {
            AnuLogUtil.e(TAG, "Camera " + cameraId + " is not opened yet.")
            return AnuraError.Core.ERROR
        }
        AnuLogUtil.d(TAG, "start")
        return startCameraPreviewSession()
    }

    /**
     * abortCaptures discards in-flight captures before close. On an exception, ERROR is returned
     * and captureSession may still hold the old session. The builder is kept, so getters keep
     * returning its values.
     */
    override fun stop(): AnuraError {
        if (state != 2) {
            AnuLogUtil.e(
                TAG,
                "Camera " + cameraId + " is not in previewing state but " + state
            )
            return AnuraError.Core.ERROR
        }
        try {
            if (captureSession != null) {
                captureSession!!.abortCaptures()
                captureSession!!.close()
                captureSession = null
            }
        } catch (e: Exception) {
            AnuLogUtil.e(TAG, e)
            return AnuraError.Core.ERROR
        }

        return AnuraError.Core.OK
    }

    /**
     * A fresh TEMPLATE_PREVIEW builder is created on every start, so settings from any previous
     * session are lost. Every surface added as a target must also be in the session's surface
     * list, hence the two parallel additions. Session creation is asynchronous, and the result
     * depends on waiting for state 2.
     */
    private fun startCameraPreviewSession(): AnuraError {
        AnuLogUtil.d(TAG, "startCameraPreviewSession")
        try {
            captureRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
        } catch (e: CameraAccessException) {
            AnuLogUtil.e(TAG, e)
            return AnuraError.Core.ERROR
        } catch (e: NullPointerException) {
            AnuLogUtil.e(TAG, e)
            return AnuraError.Core.ERROR
        }
        try {
            if (previewSurface != null) {
                captureRequestBuilder!!.addTarget(previewSurface)
            }
            captureRequestBuilder!!.addTarget(imageReader!!.surface)
            val surfaces: MutableList<Surface> = ArrayList()
            previewSurface?.let { surfaces.add(it) }
            surfaces.add(imageReader!!.surface)
            cameraDevice!!.createCaptureSession(
                surfaces,
                SessionStateCallback(this),
                backgroundHandler
            )
        } catch (e: CameraAccessException) {
            AnuLogUtil.e(TAG, e)
            return AnuraError.Core.ERROR
        } catch (e: NullPointerException) {
            AnuLogUtil.e(TAG, e)
            return AnuraError.Core.ERROR
        }
        return if (stateHolder.waitForState(2)) AnuraError.Core.OK else AnuraError.Core.ERROR
    }

    companion object {
        private const val TAG = "d"
    }
}
