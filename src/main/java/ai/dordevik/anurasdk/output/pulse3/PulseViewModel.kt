/*
 * Turns camera frames into a pulse measurement: each frame's centre colour is averaged to decide
 * whether a finger covers the lens, and while it does, a smoothed green value is fed to the step
 * interval tracker. When a finger is newly placed, a polling coroutine watches beatCount,
 * noiseCount and errorCount, publishes elapsed time and progress, and stops on 20 beats or 2000
 * total events. At 20 beats the tracker's intervals are cleaned and reduced to SDNN, RMSSD, pNN50,
 * an LF/HF ratio and a stress index, which build the Pulse. fingerOn and processing are atomics
 * because the frame callback and the coroutines both change them.
 */
package ai.dordevik.anurasdk.output.pulse3

import ai.dordevik.anurasdk.output.camera.CameraManager2
import ai.dordevik.anurasdk.output.filter.ReadingFilter
import ai.dordevik.anurasdk.output.filter.StepIntervalTracker
import ai.dordevik.anurasdk.output.trendmarker.ProcessingState

import androidx.annotation.OptIn
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velsaren.monitor.db.model.Pulse

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PulseViewModel : ViewModel() {

    /**
     * Counts finger-covered frames since the finger was last lifted; reset() leaves it alone, and
     * only a lift clears it.
     */
    private var stableFrames: Int = 0
    var beatCount: Int = 0
    var noiseCount: Int = 0
    var errorCount: Int = 0
    var progress: Float = 0.0f
    lateinit var cameraManager: CameraManager2
    var detectionJob: Job? = null
    var pulse: Pulse? = null
    var saved = false
    private var active = false
    /**
     * Tracks whether the previous frame showed a finger, so that placing and lifting each act once
     * rather than on every frame.
     */
    private val fingerOn = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * True while a measurement is active; the watch loop runs only while it holds, and reset()
     * clears it to end that loop.
     */
    private val processing = java.util.concurrent.atomic.AtomicBoolean(false)
    val pulseSampler = StepIntervalTracker()

    private val smoother = ReadingFilter()

    val enabled = MutableLiveData(true)
    /**
     * Handed unchanged to Pulse.fromMeasureResult; an empty list makes computeHeartRate return
     * before building anything.
     */
    val samples = mutableListOf<Int>()

    val displayText = MutableLiveData("--")
    val faceHidden = MutableLiveData(true)
    val measureState = MutableLiveData(ProcessingState.NONE)
    val window = ArrayDeque<Float>(6)
    val elapsedSeconds = MutableLiveData(0)
    val progressLiveData = MutableLiveData(0f)

    /**
     * Must run before onCameraFailed, which reads the lateinit cameraManager set here. Frame
     * collection is launched on the IO dispatcher before the camera is bound.
     */
    fun startCamera(context: FragmentActivity, surfaceProvider: Preview.SurfaceProvider) {
        cameraManager = CameraManager2(context)
        viewModelScope.launch(Dispatchers.IO) {
            CameraCollectLambda(this@PulseViewModel).collectFrames()
        }
        with(cameraManager) {
            // Binds the camera once the provider is available, on the main thread.
            val providerFuture = ProcessCameraProvider.getInstance(activity)
            providerFuture.addListener(
                { bindCamera(providerFuture, surfaceProvider) },
                ContextCompat.getMainExecutor(activity)
            )
        }
    }

    /**
     * Clears counters and both flags but not stableFrames, detectionJob or any LiveData value, so
     * observers keep the last posted state.
     */
    fun reset() {
        beatCount = 0
        noiseCount = 0
        errorCount = 0
        samples.clear()
        window.clear()
        progress = 0f
        processing.set(false)
        fingerOn.set(false)
    }

    /**
     * The job is cancelled before reset() so the watch loop cannot post another state after
     * FAILED.
     */
    fun onCameraFailed() {
        detectionJob?.cancel()
        detectionJob = null
        reset()
        measureState.postValue(ProcessingState.FAILED)
        with(cameraManager) {
            setActive(false)
            cameraProvider?.unbindAll()
        }
    }

    /**
     * The target grows with noise: 20 beats plus every noise event. With 10 beats and 5 noise
     * events, 15 of 25 gives 0.6; the clamp keeps the value within 0 to 1.
     */
    fun updateProgress() {
        val total = noiseCount + 20
        val done = beatCount + noiseCount
        val ratio = if (total > 0) done.toFloat() / total else 0f
        progressLiveData.postValue(ratio.coerceIn(0f, 1f))
    }

    /**
     * Intervals come from pulseSampler, not from samples; samples only guards against an empty run
     * and is passed into the Pulse.
     */
    fun computeHeartRate() {

        val rrIntervals = if (samples.isEmpty()) {

            return
        } else {

            pulseSampler.intervalsMs
        }

        // Keeps intervals from 300 to 1500 ms, which is 40 to 200 beats per minute.
        var tmpRRIntervals = rrIntervals.filter { it in 300L..1500L }
        if (tmpRRIntervals.size >= 2) {
            var cleaned = mutableListOf<Long>()
            cleaned.add(tmpRRIntervals[0])
            // Each interval is compared with the last kept one, not the previous raw one. For 800,
            // 1000, 820, the 1000 is 25% off and dropped, and 820 is 2.5% off 800 and kept.
            for (i in 1 until tmpRRIntervals.size) {
                val lastValue = cleaned.last()
                val currentValue = tmpRRIntervals[i]

                val diffRatio = abs(currentValue - lastValue).toDouble() / lastValue
                if (diffRatio < 0.2) {
                    cleaned.add(currentValue)
                }
            }

            if (cleaned.size >= 2) {

                val sorted = cleaned.sorted()
                // For an even count this takes the upper middle value, index 2 of 4.
                val median = sorted[sorted.size/ 2]

                // A second pass drops any interval more than 25% away from the median.
                tmpRRIntervals = cleaned.filter {
                    val rrDiff = abs(it - median).toDouble() / median
                    rrDiff < 0.25
                }
            } else {
                tmpRRIntervals = cleaned
            }
        }

        // With fewer than two intervals left, all statistics are zero, giving a stress index of 0.
        val stats = if (tmpRRIntervals.size < 2) {

            PulseStats(0.0, 0.0, 0.0, 0.0, 0.0)
        } else {
            val rr = tmpRRIntervals.map { it.toDouble() }
            val mean = rr.average()
            // Population standard deviation, dividing by the count rather than the count minus
            // one.
            val sdnn = sqrt(rr.map { (it - mean).pow(2) }.average())

            var squaredDiffSum = 0.0
            for (i in 0 until rr.size - 1) {
                squaredDiffSum += (rr[i + 1] - rr[i]).pow(2)
            }
            // Root mean square of the successive differences, over the size minus one adjacent
            // pairs.
            val rmssd = sqrt(squaredDiffSum / (rr.size - 1))

            var nn50 = 0
            for (i in 0 until rr.size - 1) {
                if (abs(rr[i + 1] - rr[i]) > 50.0) {
                    nn50++
                }
            }
            // The percentage of adjacent pairs that differ by more than 50 ms.
            val pnn50 = nn50.toDouble() / (rr.size - 1) * 100.0

            val lfHf = lfHfRatio(rr)

            // Each score falls linearly from 2 to 0. SDNN of 50 ms scores 1.0 and anything at 100
            // ms or above scores 0; RMSSD uses a 20 ms scale, so 10 ms scores 1.0.
            val sdnnScore = ((1.0 - sdnn / 100.0) * 2.0).coerceIn(0.0, 2.0)
            val rmssdScore = ((1.0 - rmssd / 20.0) * 2.0).coerceIn(0.0, 2.0)
            // With LF/HF 1.0 and both scores 1.0, the level is 0.4 + 0.6 = 1.0, and the index is
            // 1.0 / 1.2 × 100 ≈ 83.3. LF/HF can reach 10000, so it can drive the index to the 100
            // clamp alone.
            val stressLevel = 0.4 * lfHf + (rmssdScore * 0.3 + sdnnScore * 0.3)
            val stressIndex = (stressLevel / 1.2 * 100.0).coerceIn(0.0, 100.0)
            String.format("SDNN: %.1f ms, RMSSD: %.1f ms, pNN50: %.1f%%, LF/HF: %.2f", sdnn, rmssd, pnn50, lfHf)
            String.format("StressLevel: %.2f \u2192 stressIndex: %.1f%%", stressLevel, stressIndex)
            PulseStats(sdnn, rmssd, pnn50, lfHf, stressIndex)
        }

        val sdnn = stats.sdnn
        val stress = stats.stressIndex
        val hrv = stats.rmssd

        // The stats may be all zeros, yet a Pulse is still built. The RMSSD is what goes in as the
        // HRV argument.
        pulse = Pulse.fromMeasureResult(samples, sdnn.roundToInt(), sdnn.toFloat(), hrv.toFloat(), stress.toFloat())
    }

    // LF/HF power ratio of the RR series, resampled at 4 Hz.
    private fun lfHfRatio(rr: List<Double>): Double {
        // Fewer than five intervals give a ratio of 0.
        if (rr.size < 5) return 0.0

        val rrSeconds = rr.map { it / 1000.0 }
        // Beat i sits at the sum of the intervals before it: intervals 0.8, 0.9 and 1.0 s put
        // beats at 0, 0.8 and 1.7 s. The last interval therefore adds no time.
        val beatTimes = mutableListOf(0.0)
        for (i in 1 until rrSeconds.size) {
            beatTimes.add(rrSeconds[i - 1] + beatTimes[i - 1])
        }
        val totalTime = beatTimes.lastOrNull()
        if (totalTime == null || totalTime <= 0.0) return 0.0

        val resampled: List<Double> = if (beatTimes.size >= 2 && beatTimes.size == rrSeconds.size) {
            val duration = beatTimes.last()
            if (duration <= 0.0) {
                emptyList()
            } else {
                // One sample every 0.25 s across the span, ends included; a 10 s span gives 41
                // samples.
                val count = (duration * 4.0).toInt() + 1
                if (count <= 2) {
                    emptyList()
                } else {
                    val values = ArrayList<Double>()
                    var t = 0.0
                    var index = 0
                    for (step in 0 until count) {
                        var next = index + 1
                        // Moves to the pair of beats that brackets t, then interpolates linearly
                        // between their interval values.
                        while (next < beatTimes.size - 1 && t > beatTimes[next]) {
                            index = next
                            next = index + 1
                        }
                        if (next < beatTimes.size) {
                            val t0 = beatTimes[index]
                            val t1 = beatTimes[next]
                            val v0 = rrSeconds[index]
                            val v1 = rrSeconds[next]
                            val dt = t1 - t0
                            val fraction = if (dt > 0.0) ((t - t0) / dt).coerceIn(0.0, 1.0) else 0.0
                            values.add((v1 - v0) * fraction + v0)
                        } else {
                            values.add(rrSeconds.last())
                        }
                        t += 0.25
                    }
                    values
                }
            }
        } else {
            emptyList()
        }
        // The spectrum needs at least 16 resampled points, which takes about 3.75 s of beat times.
        if (resampled.size < 16) return 0.0

        val mean = resampled.average()
        // Subtracting the mean removes the constant level, so bin 0 holds almost no power.
        var signal = resampled.map { (it - mean).toFloat() }.toFloatArray()

        // Round the length up to the next power of two.
        var highest = signal.size - 1
        // Copies the top set bit into every lower bit. For 41 samples, 40 (101000b) becomes 63, so
        // n is 64; an exact power such as 32 stays 32.
        highest = highest or (highest shr 1)
        highest = highest or (highest shr 2)
        highest = highest or (highest shr 4)
        highest = highest or (highest shr 8)
        highest = highest or (highest shr 16)
        val n = maxOf(2, highest + 1)
        // The tail is zero-padded up to n.
        if (signal.size < n) {
            val padded = FloatArray(n)
            signal.copyInto(padded)
            signal = padded
        }

        val re = FloatArray(n)
        val im = FloatArray(n)
        signal.copyInto(re)

        // Iterative radix-2 FFT: bit-reversal permutation, then butterflies.
        val levels = log2(n.toDouble()).toInt()
        for (i in 0 until n) {
            // Reverses the low levels bits of i; with n = 8, index 1 (001) pairs with 4 (100).
            // Swapping only when j > i moves each pair exactly once.
            val j = Integer.reverse(i) ushr (32 - levels)
            if (j > i) {
                val tmpRe = re[i]
                re[i] = re[j]
                re[j] = tmpRe
                val tmpIm = im[i]
                im[i] = im[j]
                im[j] = tmpIm
            }
        }
        var size = 2
        while (size <= n) {
            val half = size / 2
            // The negative angle gives the forward transform; each pass doubles the block size
            // until it reaches n.
            val angleStep = -2.0 * PI / size
            for (start in 0 until n step size) {
                for (k in 0 until half) {
                    val angle = k * angleStep
                    val cosA = cos(angle).toFloat()
                    val sinA = sin(angle).toFloat()
                    val even = start + k
                    val odd = even + half
                    val oddRe = re[odd]
                    val oddIm = im[odd]
                    val tRe = cosA * oddRe - sinA * oddIm
                    val tIm = sinA * oddRe + cosA * oddIm
                    re[odd] = re[even] - tRe
                    im[odd] = im[even] - tIm
                    re[even] += tRe
                    im[even] += tIm
                }
            }
            size = size shl 1
        }

        val halfN = n / 2
        // A one-sided power spectrum over bins 0 to n/2. The DC and Nyquist bins take only the
        // real part, since their imaginary parts are zero for a real input.
        val power = DoubleArray(halfN + 1)
        power[0] = (re[0] * re[0]).toDouble()
        if (halfN < power.size) {
            power[halfN] = (re[halfN] * re[halfN]).toDouble()
        }
        for (k in 1 until halfN) {
            power[k] = (im[k] * im[k] + re[k] * re[k]).toDouble()
        }

        // The bin width is the 4 Hz sample rate divided by n; with n = 64 that is 0.0625 Hz.
        val binWidth = 4.0 / n
        val lf = bandPower(binWidth, 0.04, 0.15, power)
        val hf = bandPower(binWidth, 0.15, 0.4, power)
        // An HF power that is effectively zero returns 0 rather than a huge ratio.
        if (hf < 1e-9) return 0.0
        val ratio = lf / hf
        if (ratio.isNaN() || ratio.isInfinite()) return 0.0
        return ratio.coerceIn(0.0, 10000.0)
    }

    /**
     * Sums bins from floor(low/width) to ceil(high/width) inclusive, times the width. At 0.0625
     * Hz, LF covers bins 0 to 3 and HF covers bins 2 to 7, so bins 2 and 3 count in both bands.
     */
    private fun bandPower(binWidth: Double, lowHz: Double, highHz: Double, power: DoubleArray): Double {
        val from = maxOf(0, floor(lowHz / binWidth).toInt())
        val to = minOf(power.size - 1, ceil(highHz / binWidth).toInt())
        if (to <= from) return 0.0
        var sum = 0.0
        for (i in from..to) {
            sum += power[i]
        }
        return sum * binWidth
    }

    @OptIn(ExperimentalGetImage::class)
    fun handleFrameTask(proxy: ImageProxy) {

        // Frames with no image or a format other than YUV_420_888 are skipped and change no state.
        val image = proxy.image ?: return
        if (image.format != android.graphics.ImageFormat.YUV_420_888) return

        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        val w = image.width
        val h = image.height
        val yRowStride = yPlane.rowStride
        val uvRowStride = uPlane.rowStride
        val uvPixelStride = uPlane.pixelStride
        val yBuffer = yPlane.buffer
        val uBuffer = uPlane.buffer
        val vBuffer = vPlane.buffer

        // Mean RGB of the centre region, sampling every 4th pixel.
        val cx0 = w / 4;
        val cy0 = h / 4
        val cx1 = w * 3 / 4;
        val cy1 = h * 3 / 4
        var sumR = 0.0;
        var sumG = 0.0;
        var sumB = 0.0;
        var count = 0
        // Reads the middle half of the frame in both axes, every fourth pixel and row. Chroma is
        // half resolution, so pixel (x, y) reads U and V at (x/2, y/2) with the plane's pixel
        // stride, and indices past a buffer's capacity are skipped.
        var y = cy0;
        while (y < cy1) {
            var x = cx0; while (x < cx1) {
                val yIdx = y * yRowStride + x
                if (yIdx >= yBuffer.capacity()) {
                    x += 4; continue
                }
                val yVal = (yBuffer[yIdx].toInt() and 0xFF)
                val uvRow = y / 2
                val uvCol = (x / 2)
                val uvIdx = uvRow * uvRowStride + uvCol * uvPixelStride
                if (uvIdx >= uBuffer.capacity() || uvIdx >= vBuffer.capacity()) {
                    x += 4; continue
                }
                val u = (uBuffer[uvIdx].toInt() and 0xFF) - 128
                val v = (vBuffer[uvIdx].toInt() and 0xFF) - 128
                // These are the standard full-range BT.601 YUV to RGB coefficients, and each
                // channel is clamped to 0–255.
                sumR += (yVal + 1.402 * v).toInt().coerceIn(0, 255)
                sumG += (yVal - 0.344 * u - 0.714 * v).toInt().coerceIn(0, 255)
                sumB += (yVal + 1.772 * u).toInt().coerceIn(0, 255)
                count++
                x += 4
            }
            y += 4
        }
        // If no pixel could be read, the frame is ignored.
        if (count == 0) return

        val r = (sumR / count).toFloat();
        val g = (sumG / count).toFloat();
        val b = (sumB / count).toFloat()
        val rNorm = r / 255f;
        val gNorm = g / 255f;
        val bNorm = b / 255f

        val brightness = maxOf(rNorm, gNorm, bNorm)
        // These are HSV value and saturation. A mean colour of 0.8, 0.2, 0.1 gives brightness 0.8
        // and saturation 0.7 / 0.8 = 0.875, so it counts as a finger.
        val saturation =
            if (brightness == 0f) 0f else maxOf(rNorm, gNorm, bNorm).minus(minOf(rNorm, gNorm, bNorm)) / maxOf(
                rNorm,
                gNorm,
                bNorm
            )
        // A finger covering the lens gives a bright, strongly saturated frame.
        val isFingerDetected = saturation > 0.5f && brightness > 0.5f

        if (isFingerDetected) {

            // Succeeds only on the frame where a finger appears after none.
            if (fingerOn.compareAndSet(false, true)) {

                // If a measurement is already active, for example when the finger returns after a
                // pause, only the state changes and nothing is restarted. Otherwise the counters
                // are cleared and a new watch loop begins.
                if (processing.getAndSet(true)) {

                    measureState.postValue(ProcessingState.DETECTING)

                } else {

                    measureState.postValue(ProcessingState.DETECTING)

                    samples.clear()
                    beatCount = 0;
                    noiseCount = 0;
                    errorCount = 0;
                    progress = 0f
                    window.clear();
                    progressLiveData.postValue(0f)

                    detectionJob?.cancel()
                    detectionJob?.cancel()
                    // Runs on viewModelScope's main dispatcher and polls every 4 ms. It ends when
                    // processing is cleared, on more than 2000 total events, or at 20 beats.
                    detectionJob = viewModelScope.launch {

                        pulseSampler.reset()
                        val startMs = System.currentTimeMillis()

                        while (processing.get()) {

                            kotlinx.coroutines.delay(4)
                            if (!processing.get()) break

                            val totalBeats = beatCount + noiseCount + errorCount
                            val validCount = beatCount + noiseCount
                            val elapsedSec = ((System.currentTimeMillis() - startMs) / 1000).toInt()
                            elapsedSeconds.postValue(elapsedSec)
                            updateProgress()

                            // Too many events abandon the run. reset() clears the counters and the
                            // state is posted as RUNNING.
                            if (totalBeats > 2000) {
                                withContext(Dispatchers.Main) {
                                    processing.set(false)
                                    reset();
                                    measureState.postValue(ProcessingState.RUNNING)
                                }
                                break
                            }

                            // 20 matches the beat target in updateProgress.
                            if (beatCount >= 20) {

                                computeHeartRate();
                                measureState.postValue(ProcessingState.GENERATING)

                                break

                            }

                        }

                    }
                    // The beat loop: one reading a second from the tracker's beat period.
                    viewModelScope.launch { with(PulseMeasureLoopLambda(this@PulseViewModel)) { measure() } }

                }

            }

            // Counts every finger frame, including those before a measurement starts.
            stableFrames++

            val filteredGreen = smoother.filterReading(g / 255.0)

            // The first 90 finger frames send nothing to the tracker, although the filter still
            // sees them. Timestamps are wall-clock seconds.
            if (stableFrames > 90) {

                val timestampSeconds = System.currentTimeMillis() / 1000.0

                pulseSampler.addSample(filteredGreen, timestampSeconds)

            }
        } else {

            // True only on the frame where the finger is lifted.
            if (fingerOn.getAndSet(false)) {

                stableFrames = 0
                // measureState.value can lag behind a postValue that has not yet reached the main
                // thread, so the check reads the last delivered state.
                val signalQuality = measureState.value
                if (signalQuality == ProcessingState.RUNNING || signalQuality == ProcessingState.DETECTING) {
                    measureState.postValue(ProcessingState.PAUSED)
                }

            }

        }

    }
}
