package ai.dordevik.anurasdk.output.bloodoxygen3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class TrendViewModel : ViewModel() {
    internal val listData = MutableLiveData<List<Any?>>(emptyList())
    val trendList = listData
    internal val latestItem = MutableLiveData<Any?>(null)
    val latestRecord = latestItem

    fun loadList() {
        viewModelScope.launch {
            LatestListLoader(this@TrendViewModel).load()
        }
    }
}
