package ai.dordevik.anurasdk.output.dietrecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.velsaren.monitor.feature.diet.camera.model.PostUpdateFoodBean
import com.velsaren.monitor.feature.diet.model.WeekPage

class DietRecordViewModel : ViewModel() {
    /**
     * Add, update and delete requests post true here on success and false on a failure.
     */
    val addExerciseResult = MutableLiveData<Boolean>()
    val addFoodResult = MutableLiveData<Boolean>()
    val updateExerciseResult = MutableLiveData<Boolean>()
    val deleteExerciseResult = MutableLiveData<Boolean>()
    val deleteFoodResult = MutableLiveData<Boolean>()
    val updateFoodResult = MutableLiveData<Boolean>()
    /**
     * Starts empty rather than null, so observers get a list before any load finishes.
     */
    val records = MutableLiveData<List<Any>>(emptyList())

    /** The week strip's pages, from the first install week to this week. */
    val weekPages = MutableLiveData<List<WeekPage>>()

    fun loadRecords(startDate: String, endDate: String) {
        // viewModelScope cancels this work when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            LoadRecordsRequest(this@DietRecordViewModel, startDate, endDate).execute()
        }
    }

    fun updateFood(bean: PostUpdateFoodBean) {
        viewModelScope.launch(Dispatchers.IO) {
            UpdateFoodRequest(bean, this@DietRecordViewModel).execute()
        }
    }
}
