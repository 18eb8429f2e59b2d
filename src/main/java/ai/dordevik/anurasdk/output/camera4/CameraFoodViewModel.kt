package ai.dordevik.anurasdk.output.camera4

import ai.dordevik.anurasdk.output.foodapi.NutritionAnalysisRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodAnalysisItemBean
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodRecognizeModule
import com.velsaren.monitor.feature.diet.camera.model.FoodListItemBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The recognised-foods page's view model: asks the app server for the foods' nutrients. */
class CameraFoodViewModel : ViewModel() {
    /** The analysed foods; null or empty when the analysis failed. */
    val foodsLiveData = MutableLiveData<List<CameraFoodAnalysisItemBean>?>()

    /** A new recognised-foods list for the page. */
    val dataLiveData = MutableLiveData<CameraFoodRecognizeModule>()

    /** The food selected in the list, whose name and ingredients the page shows. */
    val selectedFoodItem = MutableLiveData<FoodListItemBean>()

    fun analyzeFoods(foods: List<FoodListItemBean>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                @Suppress("UNCHECKED_CAST")
                foodsLiveData.postValue(NutritionAnalysisRequest(foods).execute() as List<CameraFoodAnalysisItemBean>)
            } catch (e: Exception) {
                foodsLiveData.postValue(null)
            }
        }
    }
}
