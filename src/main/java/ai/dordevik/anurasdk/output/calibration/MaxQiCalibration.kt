/*
 * Steps the camera ISO, at a fixed exposure duration, until the green histogram centroid of ROIs
 * "21" and "23" sits within 5 of targetDcGreen without too much red over-exposure.
 * adjustCameraSettings sets daylight white balance and the default ISO. Each calibrate call then
 * splits both histogram Mats into channels and computes the green centroid and the red
 * over-exposure rate. It updates a success counter and moves the ISO toward the target, and it
 * returns true once the counter had already reached requiredSuccessCount. reset clears the counter
 * so that the next calibrate call only restores the default ISO.
 */
package ai.dordevik.anurasdk.output.calibration

import ai.dordevik.anurasdk.camera.CameraAdapter
import ai.dordevik.anurasdk.camera.CameraCalibration
import ai.dordevik.anurasdk.core.VideoFormat
import ai.dordevik.anurasdk.utils.AnuLogUtil

import android.util.Range

import java.util.ArrayList

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.opencv.core.Core
import org.opencv.core.Mat

class MaxQiCalibration(
    val defaultIso: Int,
    val isoRange: Range<Int>,
    val exposureDuration: Long,
    val requiredSuccessCount: Int,
    val targetDcGreen: Float,
    val redOverExposureThreshold: Float,
): CameraCalibration {

    /**
     * Channel Mats are reused between calls and rebuilt only when a histogram's channel count
     * changes.
     */
    private val roi21Channels = arrayListOf<Mat>()
    private val roi23Channels = arrayListOf<Mat>()
    /**
     * Stays within 0..requiredSuccessCount * 2.
     */
    private var successCount = 0
    /**
     * Scratch buffers with one bin per row; rows past 256 are ignored.
     */
    private val histogram = FloatArray(256)
    private val normalizedHistogram = FloatArray(256)
    private var resetPending = false

    override fun adjustCameraSettings(cameraAdapter: CameraAdapter) {
        AnuLogUtil.d(TAG, "adjustCameraSettings")

        with(cameraAdapter) {
            setWhiteBalanceMode("daylight")
            setISOAndExposureDuration(defaultIso, exposureDuration)
        }
    }

    override fun calibrate(
        cameraAdapter: CameraAdapter,
        format: VideoFormat,
        histogramMap: Map<String, Mat>
    ): Boolean {

        // reset zeroes the counter, so this runs on the first call after a reset and consumes that
        // frame.
        if (resetPending && successCount == 0) {
            AnuLogUtil.d(TAG, "Reset ISO to defaultIso=$defaultIso at the beginning of measurement")
            cameraAdapter.setISOAndExposureDuration(defaultIso, exposureDuration)
            resetPending = false
            return false
        }

        // A missing ROI throws instead of returning false, which ends calibration for the caller.
        if (!histogramMap.containsKey("21") || !histogramMap.containsKey("23")) {
            AnuLogUtil.e(TAG, "This algorithm need both histogram on ROI21 and ROI23!")
            throw IllegalArgumentException(
                "MaxQICalibration algorithm needs both histogram on ROI21 and ROI23!"
            )
        }

        val histogramAtROI21 = histogramMap["21"]!!
        val histogramAtROI23 = histogramMap["23"]!!
        if (roi21Channels.size != histogramAtROI21.channels()) {
            roi21Channels.run {
                clear()
                for (i in 0 until histogramAtROI21.channels()) {
                    add(Mat())
                }
            }
        }
        Core.split(histogramAtROI21, roi21Channels)

        if (roi23Channels.size != histogramAtROI23.channels()) {
            roi23Channels.run {
                clear()
                for (i in 0 until histogramAtROI23.channels()) {
                    add(Mat())
                }
            }
        }
        Core.split(histogramAtROI23, roi23Channels)

        val dcGreenAtROI21 = computeCentroid(roi21Channels)
        val dcGreenAtROI23 = computeCentroid(roi23Channels)

        val redOverExposureAtROI21 = computeOverExposureRate(roi21Channels, format)
        val redOverExposureAtROI23 = computeOverExposureRate(roi23Channels, format)

        AnuLogUtil.d(
            TAG,
            "calibrate: dcGreenAtROI21=$dcGreenAtROI21, dcGreenAtROI23=$dcGreenAtROI23, " +
                "redOverExposure21=$redOverExposureAtROI21, " +
                "redOverExposure23=$redOverExposureAtROI23"
        )

        val currentISO = cameraAdapter.getISO()
        // The brighter ROI decides the ISO direction, while the red over-exposure rate is averaged
        // over both ROIs.
        val dcGreen = max(dcGreenAtROI21, dcGreenAtROI23)
        val redOverExposureRate = (redOverExposureAtROI21 + redOverExposureAtROI23) / 2

        // Sets a dead band of ±5, e.g. with target 128 a value of 122 asks for more ISO, 133.5
        // asks for less, and 123..133 asks for neither.
        val isNeedIncreaseISO = dcGreen < targetDcGreen - 5f
        val isNeedDecreaseISO = dcGreen > targetDcGreen + 5f
        val isRedOverExposed = redOverExposureRate >= redOverExposureThreshold
        val isRedOverExposedTooMuch = redOverExposureRate >= redOverExposureThreshold * 10f

        // adjust steps when dc green is far away from target
        val difference = abs(targetDcGreen - dcGreen)
        // The step grows with the distance from the target and has a floor, e.g. ISO 400 with
        // difference 25 gives 20, and ISO 100 gives max(5, 6) = 6.
        val error = when {
            difference > 30f -> {
                max((currentISO*0.10).toInt(), 10)
            }
            difference > 20f -> {
                max((currentISO*0.05).toInt(), 6)
            }
            difference > 10f -> {
                max((currentISO*0.02).toInt(), 4)
            }
            else -> {
                max((currentISO*0.01).toInt(), 2)
            }
        }.let {
            // The sign follows the needed direction, and the step is 0 inside the dead band.
            when {
                isNeedDecreaseISO -> {
                    -it
                }
                isNeedIncreaseISO -> {
                    it
                }
                else -> {
                    0
                }
            }
        }

        AnuLogUtil.d(
            TAG,
            " maxQIAlgorithm: currentISO=$currentISO, currentDcGreen=$dcGreen, " +
                "redOverExposureRate=$redOverExposureRate, isNeedIncreaseISO=$isNeedIncreaseISO, " +
                "isNeedDecreaseISO=$isNeedDecreaseISO, isRedOverExposed=$isRedOverExposed, " +
                "isRedOverExposedTooMuch=$isRedOverExposedTooMuch, " +
                "error=$error"
        )

        // Raising ISO counts as a failure only when red is not over-exposed or is over-exposed ten
        // times past the threshold; a moderate red over-exposure accepts the dark frame.
        val failed = (isNeedIncreaseISO && !isRedOverExposed) ||
                (isNeedDecreaseISO) ||
                (isNeedIncreaseISO && isRedOverExposedTooMuch)

        // success is judged on the count before this round's update
        val succeeded = requiredSuccessCount <= successCount

        // A failed round lowers the counter only while ISO is strictly inside the range, so at a
        // range bound even a failed round counts up.
        successCount = if (currentISO > isoRange.lower && currentISO < isoRange.upper && failed) {
            max(0, successCount - 1)
        } else {
            min(requiredSuccessCount * 2, successCount + 1)
        }

        // Because succeeded uses the value from before the update, true comes one call after the
        // counter reaches requiredSuccessCount.
        return if (succeeded) {
            AnuLogUtil.d(TAG, "Calibration succeeded. successCount=$successCount")
            true
        } else {
            if (failed) {
                // A failure always implies a nonzero error; the new ISO is clamped to the range,
                // e.g. ISO 60 with error -10 and lower bound 50 gives 50.
                val adjustedISO = if (error < 0) {
                    // Decrease ISO
                    max(isoRange.lower, currentISO + error)
                } else {
                    // Increase ISO
                    min(isoRange.upper, currentISO + error)
                }
                AnuLogUtil.d(
                    TAG,
                    "Adjusting ISO from $currentISO to $adjustedISO, ISO range=$isoRange, " +
                        "currentDcGreen=$dcGreen, redOverExposureRate=$redOverExposureRate"
                )
                cameraAdapter.setISOAndExposureDuration(adjustedISO, exposureDuration)
            }
            false
        }
    }

    override fun reset() {
        successCount = 0
        resetPending = true
    }

    /**
     * Returns the mean bin index of channel 1 weighted by bin counts; a zero total gives NaN,
     * which fails both ISO comparisons.
     */
    private fun computeCentroid(histogramChannels: ArrayList<Mat>): Float {
        val greenChannel = histogramChannels[1]
        repeat(greenChannel.rows()) { i ->
            if (i < histogram.size) {
                histogram[i] = greenChannel.get(i, 0)[0].toFloat()
            }
        }
        val total = histogram.sum()
        histogram.forEachIndexed { index, value ->
            if (index < normalizedHistogram.size) {
                normalizedHistogram[index] = value / total
            }
        }

        var centroid = 0f
        normalizedHistogram.forEachIndexed { index, value ->
            centroid += index * value
        }
        return centroid
    }

    companion object {
        private const val TAG = "MaxQICalibration"

        /**
         * Returns the share of counts in bin 255 and above, e.g. 20 of 1000 gives 0.02; channel 0
         * is read for RGBA and channel 2 otherwise.
         */
        private fun computeOverExposureRate(
            histogramChannels: ArrayList<Mat>, format: VideoFormat
        ): Float {
            // Reads channel 0 for RGBA input and channel 2 otherwise.
            val histogram = histogramChannels[
                if (format.colorFormat == VideoFormat.ColorFormat.RGBA) {
                    0
                } else {
                    2
                }
            ]

            var sum = 0f
            var overExposureIntensity = 0f
            for (i in 0 until histogram.rows()) {
                val intensity = histogram.get(i, 0)[0].toFloat()
                sum += intensity
                if (i >= 255) {
                    overExposureIntensity += intensity
                }
            }
            // An empty histogram reports no over-exposure.
            val redOverExposureRate: Float = if (sum > 0) {
                overExposureIntensity / sum
            } else {
                0f
            }

            return redOverExposureRate
        }
    }
}
