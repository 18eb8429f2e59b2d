/*
 * Sends one food update by running a FoodUpdateRequest on the IO dispatcher, then posts the
 * outcome to the view model's updateFoodResult.
 */
package ai.dordevik.anurasdk.output.dietrecord

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.feature.diet.camera.model.PostUpdateFoodBean

class UpdateFoodRequest(
    private val bean: PostUpdateFoodBean,
    private val viewModel: DietRecordViewModel
) {
    suspend fun execute() {
        try {
            withContext(Dispatchers.IO) {
                ai.dordevik.anurasdk.output.api2.FoodUpdateRequest(bean).execute()
            }
            viewModel.updateFoodResult.postValue(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failure is turned into text and false is posted.
            e.toString()
            viewModel.updateFoodResult.postValue(false)
        }
    }
}
