/*
 * Holds the state of a face-based measurement. The analyzer's colour samples go under lock into
 * sampleBuffer, whose latest result is pushed to uiState every tenth sample. measureCoroutine
 * drives the stages through stageLiveData, the progress timer and the final resultFlow.
 * prepareAnalyzer must run before analyzerReady becomes true, and onCleared closes the analyzer
 * only if it was built.
 */
package ai.dordevik.anurasdk.output.measure5

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import ai.dordevik.anurasdk.output.facetracking.AutoFocusState
import ai.dordevik.anurasdk.output.facetracking.FaceTrackingState
import ai.dordevik.anurasdk.output.facetracking.NormalizedBounds
import ai.dordevik.anurasdk.output.facetracking.SubjectDistance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.measure4.RgbSample
import ai.dordevik.anurasdk.output.rgb.RgbListener
import ai.dordevik.anurasdk.output.measure4.FaceAnalyzer
import ai.dordevik.anurasdk.output.measure4.RppgResult
import ai.dordevik.anurasdk.output.sampling.SampleBuffer
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.collections.ArrayDeque

class MeasureViewModel : ViewModel() {

    val resultLiveData = MutableLiveData<FaceTrackingState>()

    val stageLiveData = MutableLiveData(AutoFocusState.NONE)

    var frameSource: Job? = null

    lateinit var faceAnalyzer: FaceAnalyzer

    /**
     * True once prepareAnalyzer has assigned faceAnalyzer; reading faceAnalyzer before that
     * throws.
     */
    val analyzerReady: Boolean
        get() = ::faceAnalyzer.isInitialized

    /** Whether the screen's brightness is forced to full, and the brightness it had before. */
    var measuring = false

    var pendingValue: Float? = null

    var adjustStartTime = 0L

    var runStartTime = 0L

    var sampleCount = 0

    var lastSampleTimestamp = 0L

    val sampleThreshold = 10

    var lastReading: Float? = null

    var stable = false

    val uiState = MutableStateFlow(FakeMeasureUiState())

    val resultFlow = MutableStateFlow<FakeMeasureUiState?>(null)

    val sampleBuffer = SampleBuffer(23)

    /**
     * Shared by the RgbListener callback, reset and measureCoroutine to guard sampleBuffer,
     * sampleCount and lastSampleTimestamp.
     */
    val lock = Any()

    @Volatile
    var trackingState = FaceTrackingState(
        false, false, false, SubjectDistance.UNKNOWN, false,
        false, null, null, null
    )

    companion object {
        val defaultRange = NormalizedBounds(0.1667f, 0.8333f)
    }

    // Raises the progress every 100 ms until 30 s have passed since the run started.
    suspend fun updateElapsedTimer() {
        while (true) {
            // Before a run starts runStartTime is 0, so elapsed stays 0; otherwise it is clamped
            // to 0..30 000 ms, e.g. 31 200 ms becomes 30 000 and ends the loop.
            val elapsed = if (runStartTime > 0L) {
                (SystemClock.elapsedRealtime() - runStartTime).coerceIn(0L, 30_000L)
            } else {
                0L
            }
            // maxOf keeps progress from going backwards if another writer has already set a larger
            // value.
            uiState.update { it.copy(progressMs = maxOf(it.progressMs, elapsed.toFloat())) }
            if (elapsed >= 30_000L) return
            delay(100)
        }
    }

    fun reset(clearBest: Boolean) {
        synchronized(lock) {
            (sampleBuffer.samples as ArrayDeque<*>).clear()
            sampleCount = 0
            lastSampleTimestamp = 0L
        }
        runStartTime = 0L
        // Replaces the whole UI state with defaults, dropping progress, readings and isRunning;
        // resultFlow is kept unless clearBest is set.
        uiState.update { FakeMeasureUiState() }
        if (clearBest) {
            resultFlow.value = null
        }
    }

    /**
     * Builds the face analyzer: its tracking states go to [MeasureStateUpdater], the skin colour of
     * each capture-ready frame into [sampleBuffer]; the face mesh is made off the main thread.
     */
    fun prepareAnalyzer() {
        faceAnalyzer = FaceAnalyzer(defaultRange, MeasureStateUpdater(this, 0), RgbListener { r, g, b, timestampNs ->
            synchronized(lock) {
                sampleBuffer.add(RgbSample(timestampNs, r, g, b))
                lastSampleTimestamp = timestampNs
                sampleCount++
                // Every sampleThreshold samples the waveform and reading on screen follow the buffer.
                if (sampleCount % sampleThreshold == 0) {
                    // With sampleThreshold 10, samples 10, 20, 30 and so on refresh the screen if
                    // the buffer yields a result; the rest only fill it.
                    sampleBuffer.latestResult()?.let { result ->
                        lastReading = result.heartRate?.toFloat()
                        // A null heart rate shows as 0f, while lastReading keeps the null.
                        uiState.update { it.copy(heartRate = lastReading ?: 0f, signalData = result.bvpSignal) }
                    }
                }
            }
        })
        viewModelScope.launch(Dispatchers.Default) { with(FaceMeshInitAction(this@MeasureViewModel)) { invoke() } }
    }

    fun setBusy(running: Boolean) {
        uiState.update { it.copy(isRunning = running) }
    }

    override fun onCleared() {
        super.onCleared()
        // Covers onCleared running before prepareAnalyzer, when the lateinit field is still unset.
        if (::faceAnalyzer.isInitialized) {
            faceAnalyzer.close()
        }
    }
}
