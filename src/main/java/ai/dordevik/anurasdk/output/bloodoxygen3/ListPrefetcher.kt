package ai.dordevik.anurasdk.output.bloodoxygen3

import ai.dordevik.anurasdk.output.database3.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListPrefetcher {
    suspend fun prefetch(): List<Any?> {
        return withContext(Dispatchers.IO) {
            AppState.countRepository.getTopCounts()
        }
    }
}
