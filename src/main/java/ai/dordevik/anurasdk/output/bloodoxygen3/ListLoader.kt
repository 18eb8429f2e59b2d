/*
 * Fetches records from ListPrefetcher on the IO dispatcher and sets them as the view model's list
 * data.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoader(private val viewModel: TrendViewModel) {
    suspend fun load() {
        val data = withContext(Dispatchers.IO) {
            ListPrefetcher().prefetch()
        }
        viewModel.listData.value = data
    }
}
