package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.database3.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListRefresher {
    suspend fun refresh(): List<Any?> {
        return withContext(Dispatchers.IO) {
            AppState.countRepository.getTopCountsReversed()
        }
    }
}
