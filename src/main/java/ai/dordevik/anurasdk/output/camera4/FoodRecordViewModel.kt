package ai.dordevik.anurasdk.output.camera4

import ai.dordevik.anurasdk.output.foodapi.AddFoodRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velsaren.monitor.feature.diet.camera.model.PostAddFoodBean

/** The food record page's view model: adds the foods to the diet diary. */
class FoodRecordViewModel : ViewModel() {
    /** True once the foods were added; a failure posts false. */
    val addResult = MutableLiveData<Boolean>()

    /** Called on the IO dispatcher. */
    suspend fun submitFood(bean: PostAddFoodBean) {
        try {
            AddFoodRequest(bean).execute()
            addResult.postValue(true)
        } catch (e: Exception) {
            addResult.postValue(false)
        }
    }
}
