/*
 * Reads the pulse records off the main thread and publishes them to the ListViewModel's LiveData.
 */
package ai.dordevik.anurasdk.output.viewmodel3

import ai.dordevik.anurasdk.output.database3.BloodPressureReversedReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListLoader(private val viewModel: ListViewModel) {

    suspend fun load() {
        val pulseList = withContext(Dispatchers.IO) { BloodPressureReversedReader().invoke() }
        viewModel.listLiveData.postValue(pulseList)
        // An empty list leaves firstLiveData unchanged, so it may still hold an earlier record.
        if (pulseList.isNotEmpty()) {
            viewModel.firstLiveData.postValue(pulseList.first())
        }
    }
}
