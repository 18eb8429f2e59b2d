package ai.dordevik.anurasdk.output.dietrecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.feature.diet.camera.model.PostDeleteFoodBean

class DeleteFoodRequest(
    private val bean: PostDeleteFoodBean,
    private val viewModel: DietRecordViewModel
) {
    suspend fun execute() {
        try {
            withContext(Dispatchers.IO) {
                ai.dordevik.anurasdk.output.api2.deleteFoodRequest(bean)
            }
            // True is posted only after DeleteFoodTask returns normally; postValue hands it to
            // observers on the main thread.
            viewModel.deleteFoodResult.postValue(true)
        } catch (e: Exception) {
            // A failure is turned into text and false is posted so observers are told.
            e.toString()
            viewModel.deleteFoodResult.postValue(false)
        }
    }
}
