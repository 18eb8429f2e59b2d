/*
 * Implements CameraAdapter without driving a camera. Lifecycle, lock and gain calls return OK
 * without effect, and getters return fixed values: ISO 200, range 50–3000 and unit RGB gains. open
 * creates a YUV_420_888 ImageReader at the format's size that holds up to two images, and it
 * replaces any earlier reader. getCurrentImage reads from that reader, so open must be called
 * first. Because setISOAndExposureDuration stores nothing, a calibration driven through this
 * adapter keeps reading ISO 200.
 */
package ai.dordevik.anurasdk.output.calibration

import ai.dordevik.anurasdk.camera.CameraAdapter
import ai.dordevik.anurasdk.camera.CameraAdapterEnhancement
import ai.dordevik.anurasdk.camera.CameraAdapterListener
import ai.dordevik.anurasdk.camera.OnYuvAvailableListener
import ai.dordevik.anurasdk.config.CameraConfiguration
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.error.AnuraError

import android.graphics.ImageFormat
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.RggbChannelVector
import android.media.Image
import android.media.ImageReader
import android.util.Range

class StubCameraAdapter(private val cameraConfiguration: CameraConfiguration) :
    CameraAdapter {
    override fun open(
        format: VideoFormat,
        listener: CameraAdapterListener?
    ): AnuraError {
        // The initialization check keeps the lateinit property from being read before the first
        // open; an earlier reader is closed before it is replaced.
        if (::mockImageReader.isInitialized) {
            mockImageReader.close()
        }
        mockImageReader = ImageReader.newInstance(
            format.width,
            format.height,
            ImageFormat.YUV_420_888,
            2
        )
        return AnuraError.Core.OK
    }

    override fun close(): AnuraError {
        // The closed reader stays assigned, so a later open or close reaches it again.
        if (::mockImageReader.isInitialized) {
            mockImageReader.close()
        }
        return AnuraError.Core.OK
    }

    override fun getConfiguration(): CameraConfiguration {
        return cameraConfiguration
    }

    override fun setEnhancementInterface(enhancementInterface: CameraAdapterEnhancement) {
    }

    /**
     * Throws if open has never run, because the property is lateinit; otherwise it returns null
     * when no image is queued, and the caller owns any returned Image.
     */
    override fun getCurrentImage(): Image? =
        mockImageReader.acquireLatestImage()

    override fun getCameraFacing(): Int =
        0
    override fun getSupportedWhiteBalanceModes(): List<String> =
        listOf()

    override fun adjustCameraRotate(rotate: Int) {
    }

    override fun adjustCameraFlip(flip: Int) {
    }

    override fun start(): AnuraError {
        return AnuraError.Core.OK
    }

    override fun stop(): AnuraError {
        return AnuraError.Core.OK
    }

    /**
     * A fixed value that does not follow setISOAndExposureDuration.
     */
    override fun getISO(): Int {
        return 200
    }
    override fun getExposureDuration(): Long =
        19_888_402
    override fun getISORange(): Range<Int> {
        return Range(50, 3000)
    }

    override fun lockWhiteBalance(lock: Boolean): AnuraError {
        return AnuraError.Core.OK
    }

    override fun setWhiteBalanceMode(mode: String?) {
    }

    override fun getRGBGains(): RggbChannelVector {
        return RggbChannelVector(1f, 1f, 1f, 1f)
    }

    override fun setColorCorrectionGains(
        rGain: Float,
        grEvenGain: Float,
        grOddGain: Float,
        bGain: Float
    ): AnuraError {
        return AnuraError.Core.OK
    }

    override fun setISOAndExposureDuration(
        iso: Int,
        exposureDuration: Long
    ): AnuraError {
        return AnuraError.Core.OK
    }

    override fun resetISOAndExposureDuration(): AnuraError {
        return AnuraError.Core.OK
    }

    /**
     * Every key gets the same value, whatever type the key declares.
     */
    override fun getCaptureRequestValue(key: CaptureRequest.Key<*>): Any {
        return ""
    }

    override fun lockExposure(lock: Boolean): AnuraError {
        return AnuraError.Core.OK
    }

    override fun getAECompensation(): Int {
        return 0
    }

    override fun setAECompensation(compensation: Int): AnuraError {
        return AnuraError.Core.OK
    }

    override fun setOnYuvAvailableListener(listener: OnYuvAvailableListener?) {
    }

    override fun lockFocus(lock: Boolean): AnuraError {
        return AnuraError.Core.OK
    }

    /**
     * Public and assigned by open; reading it earlier throws.
     */
    lateinit var mockImageReader: ImageReader
}
