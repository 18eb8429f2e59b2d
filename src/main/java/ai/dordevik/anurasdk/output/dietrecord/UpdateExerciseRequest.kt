/*
 * Sends one exercise update on the IO dispatcher and reports the outcome through the view model's
 * updateExerciseResult: true after the call returns, false after any Exception.
 */
package ai.dordevik.anurasdk.output.dietrecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.feature.diet.camera.model.PostUpdateExerciseBean

class UpdateExerciseRequest(
    private val bean: PostUpdateExerciseBean,
    private val viewModel: DietRecordViewModel
) {
    suspend fun execute() {
        try {
            withContext(Dispatchers.IO) {
                ai.dordevik.anurasdk.output.api2.updateExerciseRequest(bean)
            }
            // This runs back on the caller's context once withContext has returned.
            viewModel.updateExerciseResult.postValue(true)
        } catch (e: Exception) {
            // A failure is reported as a false result.
            viewModel.updateExerciseResult.postValue(false)
        }
    }
}
