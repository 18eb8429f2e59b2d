package ai.dordevik.anurasdk.output.exercise3

import ai.dordevik.anurasdk.output.codec2.DurationUnits
import ai.dordevik.anurasdk.output.codec2.TimeUtil
import ai.dordevik.anurasdk.output.coroutine.CoroutineBuilders
import kotlinx.coroutines.Dispatchers
import ai.dordevik.anurasdk.output.requests.TrainInfoRequest
import ai.dordevik.anurasdk.output.train2.TrainDetailHeader
import ai.dordevik.anurasdk.output.train2.TrainRegistry
import com.velsaren.monitor.exercise.model.ExerciseDetail

/**
 * The header goes to phaseLiveData and the action items to durationLiveData. Using postValue lets
 * this run off the main thread.
 */
suspend fun ActionListViewModel.loadExerciseDetail(trainId: Int) {
    // If the cache read, the request or the casts throw, nothing is posted and the exception is
    // dropped.
    try {
        // Cached details are reused; otherwise they are loaded on the IO dispatcher and cached.
        val trainInfo = TrainRegistry.cache.get(trainId) as ExerciseDetail?
            ?: (CoroutineBuilders.withContext(Dispatchers.IO, TrainInfoRequest(trainId)) as ExerciseDetail).also {
                // Only freshly loaded details are stored, so a cache hit is not written back.
                TrainRegistry.cache.put(trainId, it)
            }
        phaseLiveData.postValue(
            TrainDetailHeader(
                trainInfo.imageUrl, trainInfo.name,
                TimeUtil.formatDuration(trainInfo.duration),
                DurationUnits.unitOf(trainInfo.duration)
            )
        )
        durationLiveData.postValue(buildActionItems(trainInfo.actionGroups))
    } catch (e: Exception) {
        e.message
    }
}
