/*
 * Reacts to two events of the measure view model, chosen by kind. Kind 0 stores and posts each new
 * FaceTrackingState. It starts the measure coroutine when no active job exists, capture is ready
 * and the stage is NONE. It cancels and resets a running job once capture is no longer ready. Any
 * other kind handles that job's completion.
 */
package ai.dordevik.anurasdk.output.measure5

import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ai.dordevik.anurasdk.output.facetracking.AutoFocusState
import ai.dordevik.anurasdk.output.facetracking.FaceTrackingState
import androidx.lifecycle.viewModelScope

class MeasureStateUpdater(private val viewModel: MeasureViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(cause: Any?): Unit {
        when (kind) {
            0 -> {
                val state = cause as FaceTrackingState
                val vm = viewModel
                val job = vm.frameSource
                vm.trackingState = state
                vm.resultLiveData.postValue(state)
                if (job == null || !job.isActive) {
                    if (state.isCaptureReady() && vm.stageLiveData.getValue() == AutoFocusState.NONE) {
                        val newJob: Job? = vm.viewModelScope.launch { vm.measureCoroutine(this) }
                        vm.frameSource = newJob
                        // Completion returns here as kind 1, with the cancellation or failure
                        // cause, or null on a normal finish.
                        newJob?.invokeOnCompletion { MeasureStateUpdater(vm, 1).invoke(it) }
                    }
                } else {
                    val stage = vm.stageLiveData.getValue()
                    // Both branches give the same test, so the stage does not change the outcome.
                    val isReset = if (stage == AutoFocusState.RUNNING) {
                        !state.isCaptureReady()
                    } else {
                        !state.isCaptureReady()
                    }
                    if (isReset) {
                        vm.adjustStartTime = 0
                        job.cancel(null)
                        vm.reset(true)
                    }
                }
                return Unit
            }
            else -> {
                val error = cause as Throwable?
                val vm = viewModel
                // Cleared on every completion; the rest runs only when a cause is given, as after
                // the cancel above.
                vm.runStartTime = 0
                if (error != null) {
                    vm.adjustStartTime = 0
                    vm.stageLiveData.postValue(AutoFocusState.NONE)
                    vm.reset(true)
                }
                return Unit
            }
        }
    }
}
