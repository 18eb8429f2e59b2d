package ai.dordevik.anurasdk.output.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Blood-pressure detail: the last seven readings, oldest first ([ListLoader], then every save
 * through [StateCollector]), and the reading shown on its own (first the oldest, then the one
 * chosen on the chart).
 */
class ListViewModel : ViewModel() {
    val listLiveData = MutableLiveData<List<Any?>>()
    val firstLiveData = MutableLiveData<Any?>()

    val bloodPressureList = listLiveData
    val isShow = firstLiveData
}
