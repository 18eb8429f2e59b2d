/*
 * Holds the trend list and its latest record as LiveData; loadList fills both through
 * LatestListLoader in the view model's scope.
 */
package ai.dordevik.anurasdk.output.bloodoxygen3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.db.model.BloodOxygen
import kotlinx.coroutines.launch

class TrendViewModel : ViewModel() {
    /**
     * Starts empty so observers get a list before any load finishes.
     */
    internal val listData = MutableLiveData<List<BloodOxygen>>(emptyList())
    val trendList = listData
    /**
     * Stays null until a load returns at least one record.
     */
    internal val latestItem = MutableLiveData<BloodOxygen?>(null)
    val latestRecord = latestItem

    fun loadList() {
        viewModelScope.launch {
            LatestListLoader(this@TrendViewModel).load()
        }
    }
}
