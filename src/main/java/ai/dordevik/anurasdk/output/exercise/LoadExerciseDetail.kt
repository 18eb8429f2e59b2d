package ai.dordevik.anurasdk.output.exercise

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.requests.LocationInfoRequest

import com.velsaren.monitor.exercise.model.BodyExercise

class LoadExerciseDetail(
    private val exerciseId: String,
    private val viewModel: StateViewModel
) {

    /**
     * Any Exception from the request or the posts ends the call quietly, and nothing is posted
     * after the first failure; cancellation is passed on to the caller.
     */
    suspend fun invokeSuspend() {
        try {
            // The request runs on g0.IO, and the values are posted only if it returns without
            // throwing.
            val bodyExercise: BodyExercise = withContext(Dispatchers.IO) {
                LocationInfoRequest(exerciseId).fetch() as BodyExercise
            }
            viewModel.isLoading.postValue(bodyExercise.topImage)
            viewModel.successEvent.postValue(bodyExercise.name)
            viewModel.errorEvent.postValue(bodyExercise.trainList)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // The failure is dropped; only its message is read.
            e.message
        }
    }
}
