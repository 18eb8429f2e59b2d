package ai.dordevik.anurasdk.output.pulse

import ai.dordevik.anurasdk.output.coroutine.BuildersKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import ai.dordevik.anurasdk.output.database3.BloodOxygenReader
import ai.dordevik.anurasdk.output.database3.PulseDeleter

class LoadPulseFacesJob(
    private val viewModel: PulseViewModel
) {
    /**
     * Both async calls are children of the given scope, so cancelling that scope cancels both
     * loads.
     */
    suspend fun run(scope: CoroutineScope) {
        // Both lists load concurrently
        val latestDeferred = BuildersKt.async(scope) {
            BuildersKt.withContext(Dispatchers.IO, BloodOxygenReader(2, null))
        }
        val historyDeferred = BuildersKt.async(scope) {
            BuildersKt.withContext(Dispatchers.IO, PulseDeleter(2, null))
        }
        // A null result posts an empty list, so observers never receive null. recordList is always
        // posted before historyList.
        viewModel.recordList.postValue(latestDeferred.await() ?: emptyList())
        viewModel.historyList.postValue(historyDeferred.await() ?: emptyList())
    }
}
