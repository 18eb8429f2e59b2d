/*
 * Loads records from ListRefresher on the IO dispatcher, publishes them and marks the last one as
 * the latest record.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LatestListLoader(private val viewModel: TrendViewModel) {
    suspend fun load() {
        val data = withContext(Dispatchers.IO) {
            ListRefresher().refresh()
        }
        viewModel.listData.value = data
        // An empty list leaves the previous latest item unchanged.
        if (data.isNotEmpty()) {
            viewModel.latestItem.value = data.last()
        }
    }
}
