/*
 * Turns camera preview frames into blood-oxygen and pulse readings and publishes them through
 * LiveData. Each YUV_420_888 frame is averaged over its central region into one RGB colour, which
 * must pass red-dominance, red-minus-blue and saturation/brightness checks before it counts. The
 * first passing frame of a session posts RUNNING and launches a CounterLoop. After 90 passing
 * frames the filtered green value feeds the pulse tracker and the RGB means feed an AC/DC ratio
 * estimate held in oxygenProcessor. A failing frame clears all readings and pauses the session.
 * stop() publishes the median SpO2 as END, or FAILED if there is none, then clears state and
 * unbinds the camera.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.camera.CameraManager2
import ai.dordevik.anurasdk.output.filter.ReadingFilter
import ai.dordevik.anurasdk.output.filter.StepIntervalTracker
import ai.dordevik.anurasdk.output.oximetry.BloodOxygenProcessor
import ai.dordevik.anurasdk.output.trendmarker.ProcessingState

import android.graphics.ImageFormat
import android.util.Log

import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps all measurement state in fields shared between processFrame, resetReadings and stop.
 * LiveData is updated only with postValue, which may be called from any thread.
 */
class BloodOxygenViewModel : ViewModel() {

    /**
     * True while frames pass the colour checks; the false-to-true switch is what starts or resumes
     * a session.
     */
    val measuring = AtomicBoolean(false)
    /**
     * Set by the first passing frame and cleared only by stop, so a pause keeps the running
     * CounterLoop and its progress.
     */
    val sessionStarted = AtomicBoolean(false)

    /**
     * Counts passing frames since the last reset; pulse and SpO2 work starts only above 90, so
     * each resume after a pause waits 90 frames again.
     */
    var frameCount = 0
    var analysisJob: Job? = null
    /**
     * Makes a nested call to stop return at once; it is a plain field, not an atomic.
     */
    var stopping = false

    val oxygenProcessor = BloodOxygenProcessor()
    val pulseRateTracker = StepIntervalTracker()

    /**
     * Filters the average green value on every passing frame; resetReadings clears its four
     * internal buffers directly.
     */
    val calibrator = ReadingFilter()

    val oxygenText = MutableLiveData("--")
    val heartRateText = MutableLiveData("--")

    val qualityLive = MutableLiveData(0.0)

    val stateLive = MutableLiveData(ProcessingState.NONE)

    val progressLive = MutableLiveData(0)

    /**
     * Median SpO2 set by stop, kept within 70..100, or null when no estimate was produced.
     */
    var result: Int? = null

    /**
     * Assigned in start; stop checks isInitialized before using it.
     */
    lateinit var cameraManager: CameraManager2

    /**
     * Reduces one frame to mean R, G and B in 0..1, then either advances the measurement or pauses
     * it; returns early when the frame has no image or another format.
     */
    fun processFrame(imageProxy: ImageProxy) {
        val image = imageProxy.image ?: return
        if (image.format != ImageFormat.YUV_420_888) return

        // In YUV_420_888, plane 0 is luma and planes 1 and 2 are chroma; V is indexed with U's
        // strides.
        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]

        val width = image.width
        val height = image.height
        val yRowStride = yPlane.rowStride
        val uvRowStride = uPlane.rowStride
        val uvPixelStride = uPlane.pixelStride

        // Sample every 4th pixel of the center region
        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        // For a 640x480 frame this covers x 160..479 and y 120..359; with a step of 4 that gives
        // 80 by 60, or 4800 samples.
        val endX = width * 3 / 4
        val endY = height * 3 / 4
        val startX = width / 4
        val startY = height / 4

        var rSum = 0.0
        var gSum = 0.0
        var bSum = 0.0
        var sampleCount = 0

        // Sample center region
        for (y in startY until endY step 4) {
            for (x in startX until endX step 4) {
                // Luma is indexed with a pixel stride of 1, and indices past the buffer capacity
                // are skipped rather than read.
                val yIdx = y * yRowStride + x
                if (yIdx >= yBuffer.capacity()) continue
                val yVal = yBuffer.get(yIdx).toInt() and 0xFF

                // Chroma is subsampled 2x2, so halved coordinates are used; the pixel stride
                // handles interleaved U/V buffers.
                val uvIdx = (y / 2) * uvRowStride + (x / 2) * uvPixelStride
                if (uvIdx >= uBuffer.capacity() || uvIdx >= vBuffer.capacity()) continue
                val uVal = uBuffer.get(uvIdx).toInt() and 0xFF
                val vVal = vBuffer.get(uvIdx).toInt() and 0xFF

                // YUV to RGB conversion
                val r = (yVal + 1.402 * (vVal - 128)).toInt().coerceIn(0, 255)
                val g = (yVal - 0.344 * (uVal - 128) - 0.714 * (vVal - 128)).toInt().coerceIn(0, 255)
                val b = (yVal + 1.772 * (uVal - 128)).toInt().coerceIn(0, 255)

                rSum += r
                gSum += g
                bSum += b
                sampleCount++
            }
        }


        if (sampleCount == 0) return

        // Samples with out-of-range indices are not counted, so the means divide only by the
        // samples actually read.
        val r = (rSum / sampleCount).toFloat() / 255.0
        val g = (gSum / sampleCount).toFloat() / 255.0
        val b = (bSum / sampleCount).toFloat() / 255.0

        val redRatio = 1.08
        val blueRatio = 1.35
        // Red must exceed green by 8% and blue by 35%; for example r=0.8, g=0.4, b=0.3 passes,
        // since 0.8 > 0.432 and 0.8 > 0.405.
        val redDominant = r > redRatio * g && r > blueRatio * b

        val minRequiredDifference = 0.08 // Minimum difference between R and B

        // With the same colour, r is above 0.45 and r - b = 0.5 is above 0.08, so this passes.
        val skinPassesThresholds = r > 0.45 && (r - b) > minRequiredDifference

        // Require a strongly saturated and bright average color
        val rScaled = (r * 255).toFloat() / 255f
        val gScaled = (g * 255).toFloat() / 255f
        val bScaled = (b * 255).toFloat() / 255f
        val maxC = maxOf(rScaled, gScaled, bScaled)
        val minC = minOf(rScaled, gScaled, bScaled)
        val delta = maxC - minC
        // Saturation is (max - min) / max: (0.8 - 0.3) / 0.8 = 0.625. With max 0.8 that passes
        // both 0.55 limits. The flag is true for high saturation, despite its name.
        val saturation = if (maxC == 0f) 0f else delta / maxC
        val saturationThreshold = 0.55f
        val brightnessThreshold = 0.55f  // Minimum brightness
        val lowSaturation = saturation > saturationThreshold && maxC > brightnessThreshold

        // MUST pass all checks
        val faceDetected = redDominant && skinPassesThresholds && lowSaturation

        if (faceDetected) {

            // Start camera and processing on first detection
            if (!measuring.compareAndSet(false, true)) {
                // Already measuring
            } else {
                // Check if this is resume from pause or first start
                val isInitialStart = !sessionStarted.getAndSet(true)

                if (isInitialStart) {
                    // First detection: start camera and begin measurement
                    stateLive.postValue(ProcessingState.RUNNING)
                    progressLive.postValue(0)

                    // Cancel any existing timer job
                    analysisJob?.cancel()

                    // Start progress timer
                    analysisJob?.cancel()
                    // Progress counts the seconds measured (paused seconds are skipped); at 20 the
                    // measurement stops with its result.
                    analysisJob = viewModelScope.launch { CounterLoop(this@BloodOxygenViewModel, this).run() }
                } else {
                    // Resume from pause: just update state to RUNNING
                    stateLive.postValue(ProcessingState.RUNNING)
                }
            }

            // Calibrate the green channel first, then process
            frameCount++

            val calibrated = calibrator.filterReading(g)

            // Start HR detection after stabilization
            if (frameCount > 90) {
                // Wall-clock seconds with millisecond fraction, used as the sample timestamp.
                val currentTime = System.currentTimeMillis() / 1000.0
                pulseRateTracker.addSample(calibrated, currentTime)
            }

            // Calculate SpO2 after stabilization
            if (frameCount > 90) run spo2@{
                val r_val = r
                val g_val = g
                val b_val = b

                var computedSpO2: Int? = null

                // Rejects NaN, infinities and near-black red before the counters or baselines
                // change.
                if (r_val.isFinite() && g_val.isFinite() && b_val.isFinite() && r_val > 0.005) {
                    oxygenProcessor.sampleCount++

                    // DC tracking
                    if (!oxygenProcessor.dcInitialized) {
                        oxygenProcessor.dcRed = r_val
                        oxygenProcessor.dcGreen = g_val
                        oxygenProcessor.dcBlue = b_val
                        oxygenProcessor.dcInitialized = true
                    } else {
                        oxygenProcessor.dcRed += oxygenProcessor.smoothing * (r_val - oxygenProcessor.dcRed)
                        oxygenProcessor.dcGreen += oxygenProcessor.smoothing * (g_val - oxygenProcessor.dcGreen)
                        oxygenProcessor.dcBlue += oxygenProcessor.smoothing * (b_val - oxygenProcessor.dcBlue)
                    }

                    // Collect AC for RMS calculation
                    val acR = r_val - oxygenProcessor.dcRed
                    oxygenProcessor.acRed.addLast(acR)

                    val acG = g_val - oxygenProcessor.dcGreen
                    oxygenProcessor.acGreen.addLast(acG)

                    val acB = b_val - oxygenProcessor.dcBlue
                    oxygenProcessor.acBlue.addLast(acB)

                    // Maintain windows
                    if (oxygenProcessor.acRed.size > oxygenProcessor.windowSize) {
                        oxygenProcessor.acRed.removeFirst()
                    }
                    if (oxygenProcessor.acGreen.size > oxygenProcessor.windowSize) {
                        oxygenProcessor.acGreen.removeFirst()
                    }
                    if (oxygenProcessor.acBlue.size > oxygenProcessor.windowSize) {
                        oxygenProcessor.acBlue.removeFirst()
                    }

                    // Calculate SpO2 if enough samples
                    if (oxygenProcessor.sampleCount >= oxygenProcessor.minSamples &&
                        oxygenProcessor.acRed.size >= oxygenProcessor.windowSize &&
                        oxygenProcessor.dcRed > 0.005) {

                        // Use RMS
                        val acRms = BloodOxygenProcessor.rms(oxygenProcessor.acRed)
                        val acRmsG = BloodOxygenProcessor.rms(oxygenProcessor.acGreen)
                        val acRmsB = BloodOxygenProcessor.rms(oxygenProcessor.acBlue)

                        // Detect finger
                        val fingerDetected = acRms > 1e-9

                        if (fingerDetected && acRms > 1e-9) {
                            // Channel selection: blue needs bAvg > 0.03 AND bAcRms > 1e-7
                            val useBlue = oxygenProcessor.dcBlue > 0.03 && acRmsB > 1e-7

                            // Simple SpO2 calculation
                            val redNorm: Double
                            val blueNorm: Double

                            if (useBlue) {
                                redNorm = acRms / oxygenProcessor.dcRed
                                blueNorm = acRmsB / oxygenProcessor.dcBlue
                            } else {
                                // When the green reference is too dark or flat, this frame yields
                                // no SpO2 value.
                                if (!(oxygenProcessor.dcGreen > 0.005) || !(acRmsG > 1e-9)) {
                                    return@spo2
                                }
                                redNorm = acRms / oxygenProcessor.dcRed
                                blueNorm = acRmsG / oxygenProcessor.dcGreen
                            }

                            // The ratio is (ACred/DCred) / (ACref/DCref); e.g. 0.01 / 0.02 = 0.5,
                            // which gives 104 - 9 = 95 with the green calibration.
                            val ratio = redNorm / blueNorm

                            if (ratio.isFinite() && ratio > 0.01 && ratio < 10.0) {
                                // Different calibration for each channel
                                val spo2 = if (useBlue) {
                                    oxygenProcessor.blueIntercept - oxygenProcessor.blueSlope * ratio  // Blue channel calibration
                                } else {
                                    104.0 - 18.0 * ratio      // Green channel calibration
                                }
                                // A ratio of 2.0 on green gives 104 - 36 = 68, which is raised to
                                // 70.
                                val clamped = spo2.coerceIn(70.0, 100.0)

                                // Detailed log message every 30 samples
                                if (++oxygenProcessor.logCounter % 30 == 0) {
                                    val chLabel = if (useBlue) "Y" else "N"
                                    val message = String.format(
                                        "frame=${oxygenProcessor.sampleCount} R_dc=%.4f G_dc=%.4f B_dc=%.4f | AC_rms R=%.6f G=%.6f B=%.6f | ratio=%.3f useBlue=%s",
                                        oxygenProcessor.dcRed, oxygenProcessor.dcGreen, oxygenProcessor.dcBlue,
                                        acRms, acRmsG, acRmsB, ratio, chLabel
                                    )
                                }

                                // Store ratio
                                oxygenProcessor.ratioHistory.addLast(ratio)
                                if (oxygenProcessor.ratioHistory.size > oxygenProcessor.ratioHistorySize) {
                                    oxygenProcessor.ratioHistory.removeFirst()
                                }

                                // Store result
                                oxygenProcessor.spo2History.addLast(clamped)
                                if (oxygenProcessor.spo2History.size > oxygenProcessor.spo2HistorySize) {
                                    oxygenProcessor.spo2History.removeFirst()
                                }

                                // Calculate consistency
                                var cv = 0.0
                                if (oxygenProcessor.ratioHistory.size >= 5) {
                                    val ratios = oxygenProcessor.ratioHistory.toList().takeLast(10)
                                    val mean = ratios.average()
                                    val sumSquaredDiff = ratios.fold(0.0) { acc, value ->
                                        acc + (value - mean) * (value - mean)
                                    }
                                    val stdDev = sqrt(sumSquaredDiff / ratios.size)
                                    val coefficientOfVariation = stdDev / (abs(mean) + 1e-8)
                                    val consistency = 1.0 - coefficientOfVariation * 3.0
                                    cv = max(0.0, min(1.0, consistency))
                                }

                                // Median of the stored results
                                val sorted = oxygenProcessor.spo2History.toList().sorted()
                                val median = sorted[sorted.size / 2]
                                computedSpO2 = kotlin.math.round(median).toInt()

                                // Update UI
                                qualityLive.postValue(cv)
                                oxygenText.postValue(computedSpO2.toString())
                            }
                        }
                    }
                }
            }

            // Estimate HR
            val seconds = pulseRateTracker.estimatePeriod()
            if (seconds > 0.0f) {
                val rateBpm = (60.0 / seconds).roundToInt()
                if (rateBpm in 40..200) {
                    heartRateText.postValue(rateBpm.toString())
                }
            }
        } else {
            // Face not detected - reset and pause
            if (measuring.getAndSet(false)) {
                resetReadings()

                // DON'T reset sessionStarted or progress - will resume when face re-detected

                if (stateLive.value == ProcessingState.RUNNING) {
                    stateLive.postValue(ProcessingState.PAUSED)
                }
            }
        }
    }

    /**
     * Creates the CameraManager2, runs the camera state observer on the IO dispatcher with any
     * exception logged, and binds the camera on the main executor once the provider future
     * completes.
     */
    fun start(context: FragmentActivity, surfaceProvider: Preview.SurfaceProvider) {
        cameraManager = CameraManager2(context)

        // Start camera observer
        viewModelScope.launch(Dispatchers.IO) {
            try {
                CameraStateObserver(this@BloodOxygenViewModel).observe()
            } catch (e: Exception) {
                Log.e("BloodOxygenViewModel", "Camera state observer failed", e)
            }
        }

        val manager = cameraManager
        val activity = manager.activity
        val providerFuture = ProcessCameraProvider.getInstance(activity)
        // Bind the camera once the provider is ready
        providerFuture.addListener({
            manager.bindCamera(providerFuture, surfaceProvider)
        }, ContextCompat.getMainExecutor(activity))
    }

    /** Clears the frame count, the filter, the pulse tracker and the processor's readings. */
    private fun resetReadings() {
        // Session flags, progress and the posted texts are left as they are, so the shown values
        // stay on screen during a pause.
        frameCount = 0
        calibrator.first.fill(0.0)
        calibrator.second.fill(0.0)
        calibrator.third.clear()
        calibrator.fourth.clear()

        pulseRateTracker.reset()

        oxygenProcessor.acRed.clear()
        oxygenProcessor.acBlue.clear()
        oxygenProcessor.acGreen.clear()
        oxygenProcessor.spo2History.clear()
        oxygenProcessor.ratioHistory.clear()
        oxygenProcessor.dcRed = 0.0
        oxygenProcessor.dcBlue = 0.0
        oxygenProcessor.dcGreen = 0.0
        oxygenProcessor.dcInitialized = false
        oxygenProcessor.sampleCount = 0
        oxygenProcessor.logCounter = 0
    }

    /**
     * Produces the final result from the SpO2 history, then returns every flag to its initial
     * state so that a later passing frame starts a new session.
     */
    fun stop() {
        if (stopping) return
        stopping = true

        analysisJob?.cancel()
        analysisJob = null

        // The median must be taken before resetReadings clears the history; [94, 96, 97] gives 96.
        val medianSpO2 = oxygenProcessor.spo2History.takeUnless { it.isEmpty() }?.let { q ->
            val sorted = q.toList().sorted()
            val m = sorted[sorted.size / 2]
            kotlin.math.round(m).toInt()
        }
        if (medianSpO2 != null) {
            // Keeps the final value within 70..100, the same range applied to each estimate.
            val v = medianSpO2.coerceIn(70, 100)
            result = v
            oxygenText.postValue(v.toString())
            stateLive.postValue(ProcessingState.END)
        } else {
            result = null
            stateLive.postValue(ProcessingState.FAILED)
        }

        // Clearing sessionStarted and measuring means the next passing frame posts RUNNING and
        // launches a new CounterLoop.
        resetReadings()
        stopping = false
        sessionStarted.set(false)
        measuring.set(false)
        // Guards against stop being called before start has assigned the camera manager.
        if (::cameraManager.isInitialized) {
            cameraManager.setActive(false)
            cameraManager.cameraProvider?.unbindAll()
        }
    }

}
