/*
 * Deletes one exercise entry on the IO dispatcher and reports the outcome as a Boolean on the view
 * model's deleteExerciseResult.
 */
package ai.dordevik.anurasdk.output.dietrecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.velsaren.monitor.feature.diet.camera.model.PostDeleteExerciseBean

class DeleteExerciseRequest(
    private val bean: PostDeleteExerciseBean,
    private val viewModel: DietRecordViewModel
) {
    suspend fun execute() {
        try {
            withContext(Dispatchers.IO) {
                ai.dordevik.anurasdk.output.api2.deleteExerciseRequest(bean)
            }
            // This is reached only if the call did not throw; postValue is used because execute
            // may run off the main thread.
            viewModel.deleteExerciseResult.postValue(true)
        } catch (e: Exception) {
            // A failure is turned into text and posted as an unsuccessful result.
            e.toString()
            viewModel.deleteExerciseResult.postValue(false)
        }
    }
}
