package ai.dordevik.anurasdk.output.camera4

import ai.dordevik.anurasdk.output.foodapi.FoodRecognizeRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velsaren.monitor.feature.diet.camera.model.CameraFoodRecognizeModule

/** The food camera's view model: sends the photo for recognition. */
class CameraViewModel : ViewModel() {
    /** The recognised foods of the last photo. */
    val recognizeResult = MutableLiveData<CameraFoodRecognizeModule>()

    /** True when the recognition request failed. */
    val errorMessage = MutableLiveData<Boolean>()

    /** Recognises the foods in a Base64 JPEG photo; called on the IO dispatcher. */
    suspend fun recognizeFood(imageBase64: String) {
        try {
            recognizeResult.postValue(FoodRecognizeRequest(imageBase64).execute() as CameraFoodRecognizeModule)
        } catch (e: Exception) {
            errorMessage.postValue(true)
        }
    }
}
