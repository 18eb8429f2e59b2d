/*
 * Runs one measurement in timed stages: reset, a 1 s wait, ADJUSTING for 3 s, then RUNNING until
 * updateElapsedTimer reaches 30 s. After that the buffer's latest result becomes the final state
 * in both uiState and resultFlow, and the stage ends at END.
 */
package ai.dordevik.anurasdk.output.measure5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import ai.dordevik.anurasdk.output.facetracking.AutoFocusState
import android.os.SystemClock

suspend fun MeasureViewModel.measureCoroutine(scope: CoroutineScope) {
    val defaultWindow = MeasureViewModel.defaultRange
    reset(clearBest = true)
    delay(1_000)
    if (!scope.isActive) return

    adjustStartTime = SystemClock.elapsedRealtime()
    stageLiveData.postValue(AutoFocusState.ADJUSTING)
    delay(3_000)
    if (!scope.isActive) return

    stageLiveData.postValue(AutoFocusState.RUNNING)
    runStartTime = SystemClock.elapsedRealtime()
    setBusy(true)
    // Returns only after 30 s from runStartTime, so runStartTime must be set first; at 0 the
    // elapsed time stays 0 and the loop never ends.
    updateElapsedTimer()
    if (!scope.isActive) return

    val snapshot = synchronized(lock) { sampleBuffer.latestResult() }
    val current = uiState.value
    val result = snapshot?.let {
        current.copy(
            progressMs = 30_000f,
            heartRate = it.heartRate?.toFloat() ?: 0f,
            respirationRate = it.respirationRate?.toFloat() ?: 0f,
            hrv = it.hrv?.toFloat() ?: 0f,
            signalData = it.bvpSignal,
            isRunning = true
        )
    } ?: current.copy(
        progressMs = 30_000f,
        isRunning = true
    )
    uiState.value = result
    resultFlow.value = result
    stageLiveData.postValue(AutoFocusState.END)
    setBusy(false)
}
