package ai.dordevik.anurasdk.output.exercise3

import ai.dordevik.anurasdk.output.codec2.DurationUnits
import ai.dordevik.anurasdk.output.codec2.TimeUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ai.dordevik.anurasdk.output.requests.TrainInfoRequest
import ai.dordevik.anurasdk.output.train2.TrainDetailHeaderData
import ai.dordevik.anurasdk.output.train2.TrainRegistry
import com.velsaren.monitor.exercise.model.ExerciseDetail

/**
 * The header goes to phaseLiveData and the action items to durationLiveData. Using postValue lets
 * this run off the main thread.
 */
suspend fun ActionListViewModel.loadExerciseDetail(trainId: Int) {
    // If the cache read, the request or the casts throw, nothing is posted and the exception is
    // dropped; cancellation is passed on to the caller.
    try {
        // Cached details are reused; otherwise they are loaded on the IO dispatcher and cached.
        val trainInfo = TrainRegistry.registry.get(trainId) as ExerciseDetail?
            ?: (withContext(Dispatchers.IO) { TrainInfoRequest(trainId).fetch() } as ExerciseDetail).also {
                // Only freshly loaded details are stored, so a cache hit is not written back.
                TrainRegistry.registry.put(trainId, it)
            }
        phaseLiveData.postValue(
            TrainDetailHeaderData(
                trainInfo.imageUrl, trainInfo.name,
                TimeUtil.secondsToMinutesCeil(trainInfo.duration),
                DurationUnits.unitOf(trainInfo.duration)
            )
        )
        durationLiveData.postValue(ActionListViewModel.buildActionItems(this, trainInfo.actionGroups))
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        e.message
    }
}
